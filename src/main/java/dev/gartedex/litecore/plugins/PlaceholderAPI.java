/*
 * Fills placeholders for a player only when ActivePlugins.check found PlaceholderAPI, otherwise
 * returning the text unchanged.
 */
package dev.gartedex.litecore.plugins;

import org.bukkit.entity.Player;

public class PlaceholderAPI {

    public static String parse(Player player, String src) {
        if (!ActivePlugins.PlaceholderAPI)
            return src;

        return me.clip.placeholderapi.PlaceholderAPI.setPlaceholders(player, src);
    }
}
