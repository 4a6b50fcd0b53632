/*
 * Static helpers that round doubles, turn fractions into percent strings, test for whole numbers
 * and print numbers without a needless ".0"; each method stands alone and shares no state.
 */
package dev.gartedex.litecore.managers;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Random;

public class NumbersManager {
    public static double roundDouble(double number, int amount) {
        BigDecimal roundedValue = BigDecimal.valueOf(number);
        // HALF_UP is applied to the decimal form from BigDecimal.valueOf, so roundDouble(2.345, 2)
        // gives 2.35; a negative amount rounds left of the point.
        roundedValue = roundedValue.setScale(amount, RoundingMode.HALF_UP);

        return roundedValue.doubleValue();
    }

    public static String floatToPercent(float number) {
        return String.valueOf(number * 100);
    }
    public static String doubleToPercent(double number) {
        String r = String.valueOf(number * 100);
        // A whole percent drops its ".0", so 0.5 gives "50"; other values go through "#.##", so
        // 0.125 gives "12.5", and a locale comma becomes a dot.
        if (r.endsWith(".0")) {
            return String.valueOf(number * 100).replace(".0","");
        }
        DecimalFormat df = new DecimalFormat("#.##");
        return String.valueOf(df.format((number * 100))).replace(",",".");
    }

    public static boolean coinFlip(double value) {
        Random random = new Random();
        double randomValue = random.nextDouble() * 100.0;

        return randomValue <= value;
    }

    public static boolean isInt(double value) {
        // The cast truncates, so 3.0 passes and 3.5 fails.
        return value == (int) value;
    }
    public static boolean isInt(float value) {
        return value == (int) value;
    }
    public static String getDoubleOrInt(double value) {
        if (isInt(value)) {
            return String.valueOf((int) value);
        } else {
            DecimalFormat df = new DecimalFormat("0.######");
            return String.valueOf(df.format(value)).replace(",",".");
        }
    }
    public static String getFloatOrInt(float value) {
        if (isInt(value)) {
            return String.valueOf((int) value);
        } else {
            return String.valueOf(value);
        }
    }
}
