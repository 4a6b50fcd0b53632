/*
 * Random helpers built on java.util.Random: inclusive integer draws, percentage rolls, picking
 * list elements and splitting a total into positive parts. Each call makes its own Random, so no
 * state is shared between calls.
 */
package dev.gartedex.litecore.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class RandomUtils {
    /**
     * Both ends count: (1, 6) adds 1 to nextInt(6). An end below start gives nextInt a
     * non-positive bound, which throws.
     */
    public static int getRandomInt(int start, int end) {
        Random random = new Random();
        return random.nextInt((end - start) + 1) + start;
    }
    public static <T> T getRandomElement(List<T> list) {
        if (list == null || list.isEmpty()) {
            // 可以选择抛出异常或返回null，这里返回null表示没有元素
            return null;
        }
        Random random = new Random();
        int randomIndex = random.nextInt(list.size());
        return list.get(randomIndex);
    }
    /**
     * value is a percent checked against a draw in [0, 100): 25 passes about a quarter of the
     * time, and 100 or more always passes.
     */
    public static boolean coinFlip(double value) {
        Random random = new Random();
        double randomValue = random.nextDouble() * 100;
        return randomValue <= value;
    }
    public static List<Integer> generateRandomNumbers(int sum, int count) {
        List<Integer> numbers = new ArrayList<>();
        Random random = new Random();
        // count drops with every draw, so the number of draws is fixed up front.
        for (int i = 0, n = count; i < n - 1; i++) {
            // The cap sum - count + 1 leaves at least 1 for each later part, so sum must be at
            // least count. For sum 10, count 3: a first draw of 8 leaves sum 2 over count 2, so
            // the next draw is 1 and the last part is 1, giving [8, 1, 1].
            int randomNumber = random.nextInt(sum - count + 1) + 1;
            numbers.add(randomNumber);
            sum -= randomNumber;
            count--;
        }
        numbers.add(sum); // Add the remaining sum as the last element
        return numbers;
    }
    public static <T> List<T> getRandomElement(List<T> list, int count) {
        List<T> randomElements = new ArrayList<>();
        if (list == null || list.isEmpty() || count <= 0) {
            return randomElements;
        }
        if (count >= list.size()) {
            return new ArrayList<>(list);
        }
        Set<Integer> selectedIndices = new HashSet<>();
        Random random = new Random();
        // Indices are drawn until count distinct ones are kept, and results come out in draw
        // order.
        while (selectedIndices.size() < count) {
            int randomIndex = random.nextInt(list.size());
            if (!selectedIndices.contains(randomIndex)) {
                selectedIndices.add(randomIndex);
                randomElements.add(list.get(randomIndex));
            }
        }
        return randomElements;
    }

}
