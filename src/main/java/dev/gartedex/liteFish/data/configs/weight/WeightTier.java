/*
 * Format with a %weight% placeholder, used when a weight's percentage of its range lies between
 * range_min and range_max.
 */
package dev.gartedex.liteFish.data.configs.weight;

public class WeightTier {
        public String format;
        public double range_min;
        public double range_max;

        // Геттеры
        public String getFormat() { return format; }
        public double getRangeMin() { return range_min; }
        public double getRangeMax() { return range_max; }
    }
