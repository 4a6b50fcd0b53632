/*
 * Randomness helpers: an inclusive int range and a half-open float range, percent coin flips,
 * uniform picks of one or several distinct elements, a split of a sum into random positive parts,
 * and two chance-driven picks. Those two read a numeric field named "chance" by reflection, as a
 * percent per item in roll_chance and as a relative weight in get_random_element_by_chance.
 */
package dev.gartedex.litecore.managers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class RandomManager {

    private static final Random RANDOM = new Random();

    public static int getRandomInt(int start, int end) {
        Random random = new Random();
        // Both ends count: (3, 5) adds 3 to nextInt(3), giving 3, 4 or 5; an end below start makes
        // nextInt throw.
        return random.nextInt(end - start + 1) + start;
    }
    public static float getRandomFloat(float start, float end) {
        // The result lies in [start, end) since nextFloat stays below 1.
        return start + new Random().nextFloat() * (end - start);
    }

    public static <T> List<T> roll_chance(List<T> items, int limit) {
        List<T> shuffled = new ArrayList<>(items);
        // The shuffle decides which passing items fill the limit; each item rolls on its own, so
        // chance 100 always passes. A limit of zero or less still admits the first passing item,
        // because the size check comes after the add.
        Collections.shuffle(shuffled);

        List<T> result = new ArrayList<>();

        for (T item : shuffled) {
            try {
                // getDeclaredField sees only fields declared on the runtime class itself, not
                // inherited ones; items without the field are logged and skipped.
                Field chanceField = item.getClass().getDeclaredField("chance");
                chanceField.setAccessible(true);

                double chance = chanceField.getDouble(item); // шанс от 0 до 100
                double roll = RANDOM.nextDouble() * 100; // случайное значение от 0 до 100

                if (roll <= chance) {
                    result.add(item);
                    if (result.size() >= limit) break;
                }

            } catch (NoSuchFieldException | IllegalAccessException e) {
                // Если поля нет или доступа нет — пропускаем
                e.printStackTrace();
            }
        }

        return result;
    }

    public static <T> T getRandomElement(List<T> list) {
        if (list == null || list.isEmpty()) {
            return null; // Возвращаем null, если список пуст или null
        }

        Random random = new Random();
        int randomIndex = random.nextInt(list.size()); // Генерируем случайный индекс

        return list.get(randomIndex); // Возвращаем элемент по сгенерированному индексу
    }

    public static boolean coinFlip(double value) {
        Random random = new Random();
        double randomValue = random.nextDouble() * 100.0;

        return randomValue <= value;
    }

    public static List<Integer> generateRandomNumbers(int sum, int count) {
        List<Integer> numbers = new ArrayList<>();
        Random random = new Random();

        // Сколько чисел ещё осталось получить (включая текущее)
        int remaining = count;

        for (int i = 0; i < count - 1; i++) {

            // The bound leaves at least one unit for each later number, so every part is at least
            // 1 and the parts add up to the input; this needs sum >= count. E.g. sum 10, count 3:
            // pick from 1..8, say 5, then from 1..4, say 2, and the last part is 3.
            int randomNumber = random.nextInt(sum - remaining + 1) + 1;
            numbers.add(randomNumber);
            sum -= randomNumber;
            remaining--;
        }

        // The remainder is the last part; a count of 1 or less yields just [sum].
        numbers.add(sum);

        return numbers;
    }

    public static <T> List<T> getRandomElement(List<T> list, int count) {
        List<T> randomElements = new ArrayList<>();
        if (list == null || list.isEmpty() || count <= 0) {
            return randomElements;
        }

        // Asking for the whole list or more returns a copy in the original order; otherwise
        // indices are drawn until count distinct ones are found, and elements come back in draw
        // order.
        if (count >= list.size()) {
            return new ArrayList<>(list);
        }

        Set<Integer> selectedIndices = new HashSet<>();
        Random random = new Random();
        while (selectedIndices.size() < count) {
            int randomIndex = random.nextInt(list.size());
            if (!selectedIndices.contains(randomIndex)) {
                selectedIndices.add(randomIndex);
                randomElements.add(list.get(randomIndex));
            }
        }

        return randomElements;
    }

    public static <T> T get_random_element_by_chance(List<T> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }

        // Вычисляем нормализованные шансы
        double totalChance = 0.0;
        double[] chances = new double[list.size()];

        for (int i = 0; i < list.size(); i++) {
            T element = list.get(i);
            try {
                Field field = element.getClass().getDeclaredField("chance");
                field.setAccessible(true);
                double value = field.getDouble(element);
                // Только положительные значения считаем
                if (value > 0.0) {
                    chances[i] = value;
                    totalChance += value;
                } else {
                    chances[i] = 0.0; // Исключаем отрицательные или нулевые
                }
            } catch (NoSuchFieldException | IllegalAccessException e) {
                chances[i] = 0.0; // Если field недоступен, исключаем элемент
            }
        }

        // Если все элементы имеют нулевой или отрицательный шанс
        if (totalChance <= 0.0) {
            // With no positive weight, every element is equally likely.
            return list.get(RANDOM.nextInt(list.size()));
        }

        // Нормализуем массив chances
        for (int i = 0; i < chances.length; i++) {
            // Elements with no field or with a weight of zero or less keep weight 0. Weights are
            // scaled to sum to 1, and an element wins when the roll falls in its slice: weights 1
            // and 3 become 0.25 and 0.75, so a roll of 0.5 picks the second.
            chances[i] /= totalChance;
        }

        // Генерация случайного числа [0,1)
        double roll = RANDOM.nextDouble();
        double cumulative = 0.0;

        // Выбираем элемент
        for (int i = 0; i < chances.length; i++) {
            cumulative += chances[i];
            if (roll < cumulative) {
                return list.get(i);
            }
        }

        // На всякий случай возвращаем последний
        return list.get(list.size() - 1);
    }
}
