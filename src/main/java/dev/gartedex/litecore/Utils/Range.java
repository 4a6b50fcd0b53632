/*
 * Parses text such as "3" or "2-5.5" into bounds and draws random values from them. The
 * constructor fills min, max and the flags once; get_random and toString then only read them. Text
 * that does not match, or whose min exceeds max, just clears valid.
 */
package dev.gartedex.litecore.Utils;

import dev.gartedex.litecore.managers.NumbersManager;

import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Range {
    public double min;
    public double max;
    public boolean is_range;
    public boolean valid = true;
    /**
     * Set only when both bounds are whole numbers; it switches get_random to an inclusive integer
     * draw.
     */
    public boolean is_int = false;
    /**
     * Invalid input yields 1. A whole-number range includes both ends, so "1-5" can give 5; any
     * other range gives min ≤ x < max, so "2-5.5" draws from [2.0, 5.5).
     */
    public double get_random() {
        if (!valid) {
            return 1;
        }
        if (is_range && is_int) {
            // For "2-4": nextInt(3) gives 0..2, so the result is 2, 3 or 4.
            return min + random.nextInt((int) (max - min) + 1);
        }
        if (is_range) {
            return min + (max - min) * random.nextDouble();
        } else {
            return min;
        }
    }
    private static final Random random = new Random();
    /**
     * Accepts only unsigned decimals, so negative or signed input fails to match.
     */
    private static final Pattern RANGE_PATTERN = Pattern.compile("^([0-9]+(?:\\.[0-9]+)?)(?:-([0-9]+(?:\\.[0-9]+)?))?$");

    public Range(String input) {
        // Null input counts as the fixed value 1 and stays valid.
        if (input == null) {
            this.min = 1;
            this.max = 1;
            this.is_range = false;
            return;
        }
        Matcher matcher = RANGE_PATTERN.matcher(input.trim());
        if (!matcher.matches()) {
            valid = false;
            return;
        }

        this.min = Double.parseDouble(matcher.group(1));
        if (matcher.group(2) != null) {
            this.max = Double.parseDouble(matcher.group(2));
            if (this.min > this.max) {
                valid = false;
                return;
            }
            this.is_range = true;

        } else {
            this.max = this.min;
            this.is_range = false;
        }

        if ((int) this.min == this.min && (int) this.max == this.max) {
            this.is_int = true;
        }
    }

    @Override
    public String toString() {
        return is_range ? NumbersManager.getDoubleOrInt(min) + "-" + NumbersManager.getDoubleOrInt(max) : NumbersManager.getDoubleOrInt(min);
    }
}
