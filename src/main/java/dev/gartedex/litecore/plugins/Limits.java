package dev.gartedex.litecore.plugins;

import java.util.Map;

import org.bukkit.entity.Player;

public class Limits {

    /**
     * <p>Этот метод ищет максимально разрешенное значение в переданной мапе</p>
     * -1 является бесконечностью
     * @param r_map мапа
     * @param player игрок
     * @return -1 если бесконечность
     */
    public static double getMaxLimit(Map<String, String> r_map, Player player) {
        // A matched value of 0 counts as unset, so the next match replaces it even if smaller, and
        // the first match always replaces it.
        double v = 0;
        for (String string : r_map.keySet()) {
            // Keys are permission nodes; the "default" key applies to every player.
            if ((!player.hasPermission(string)) && (!string.equals("default")))
                continue;

            String value = r_map.get(string);
            // "inf" wins outright, whatever any other matched key holds.
            if (value.equals("inf"))
                return -1;

            // Any other value must parse as a double, or NumberFormatException escapes.
            double f = Double.parseDouble(value);
            if (v == 0 || (v < f)) v= f;
        }
        // 0 when the map is empty or nothing matched. Example: {default: 5, vip: 10} gives 10 for
        // a player with vip, 5 for one without.
        return v;
    }

    /**
     * <p>Этот метод ищет максимально разрешенное значение в переданной мапе</p>
     * -1 является бесконечностью
     * @param r_map мапа
     * @param player игрок
     * @return -1 если бесконечность
     */
    public static double getMaxLimits(Map<String, String> r_map, Player player) {
        // Same rules as getMaxLimit(Map, Player).
        double v = 0;
        for (String string : r_map.keySet()) {
            if ((!player.hasPermission(string)) && (!string.equals("default")))
                continue;

            String value = r_map.get(string);
            if (value.equals("inf"))
                return -1;

            double f = Double.parseDouble(value);
            if (v == 0 || (v < f)) v= f;
        }
        return v;
    }

    /**
     * <p>Этот метод ищет максимально разрешенное значение в переданной мапе</p>
     * -1 является бесконечностью
     * @param r_map мапа
     * @return -1 если бесконечность
     */
    public static double getMaxLimits(Map<String, String> r_map) {
        // Every key counts here, with no permission filter.
        double v = 0;
        for (String string : r_map.keySet()) {

            String value = r_map.get(string);
            if (value.equals("inf"))
                return -1;

            double f = Double.parseDouble(value);
            if (v == 0 || (v < f)) v= f;
        }
        return v;
    }

    /**
     * <p>Этот метод ищет максимально разрешенное значение в переданной мапе</p>
     * -1 является бесконечностью
     * @param r_map мапа
     * @return -1 если бесконечность
     */
    public static double getMaxLimit(Map<String, String> r_map) {
        double v = 0;
        for (String string : r_map.keySet()) {
            String value = r_map.get(string);
            if (value.equals("inf"))
                return -1;

            double f = Double.parseDouble(value);
            if (v == 0 || (v < f)) v= f;
        }
        return v;
    }
}
