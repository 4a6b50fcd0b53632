/*
 * Keeps a map from backend name to levels backend and routes each query to the backend the caller
 * names. init registers AuraSkills when that plugin is loaded; otherwise it installs a "default"
 * backend that reports zero and ignores experience gains. Each lookup returns 0, or does nothing,
 * when no backend is registered under the given name. A caller asking for "AuraSkills" while only
 * the default is installed therefore gets that neutral result.
 */
package dev.gartedex.litecore.plugins.levels;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class LevelsProvider {
    /**
     * Keyed by backend name, such as "AuraSkills" or "default". Callers must pass one of these
     * keys as plugin_name.
     */
    public static Map<String, LevelsInterface> level_interfaces = new HashMap<>();

    public static void init() {
        if (Bukkit.getPluginManager().getPlugin("AuraSkills") != null)
            AuraSkills.init();

        // The default is added only when no real backend registered during this init, so after
        // init the map is not empty.
        if (level_interfaces.isEmpty()) {
            level_interfaces.put("default", new LevelsInterface() {
                @Override
                public int get_level(Player player, String name) {
                    return 0;
                }

                @Override
                public double get_exp(Player player, String name) {
                    return 0;
                }

                @Override
                public double get_need_exp(Player player, String name) {
                    return 0;
                }

                @Override
                public void add_exp(Player player, String name, double amount) {

                }
            });
        }
    }

    public static int get_level(Player player, String plugin_name, String name) {
        // A missing key yields 0 rather than a NullPointerException; for example, get_level(p,
        // "Other", anySkill) returns 0.
        LevelsInterface i = level_interfaces.get(plugin_name);
        if (i == null)
            return 0;
        return i.get_level(player, name);
    }

    public static double get_exp(Player player, String plugin_name, String name) {
        LevelsInterface i = level_interfaces.get(plugin_name);
        if (i == null)
            return 0;
        return i.get_exp(player, name);
    }

    public static double get_need_exp(Player player, String plugin_name, String name) {
        LevelsInterface i = level_interfaces.get(plugin_name);
        if (i == null)
            return 0;
        return i.get_need_exp(player, name);
    }

    /**
     * The same missing-key rule applies here: the call is dropped without any effect.
     */
    public static void add_exp(Player player, String plugin_name, String name, double amount) {
        LevelsInterface i = level_interfaces.get(plugin_name);
        if (i == null)
            return;
        i.add_exp(player, name, amount);
    }
}
