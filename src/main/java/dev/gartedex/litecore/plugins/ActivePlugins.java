/*
 * Records whether PlaceholderAPI is loaded; check must run before PlaceholderAPI.parse relies on
 * the flag.
 */
package dev.gartedex.litecore.plugins;

import org.bukkit.Bukkit;

public class ActivePlugins {
    public static boolean PlaceholderAPI = false;

    public static void check() {
        PlaceholderAPI = Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null;
    }
}
