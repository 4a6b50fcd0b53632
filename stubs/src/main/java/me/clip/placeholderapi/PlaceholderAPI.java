// Stand-in for PlaceholderAPI's static entry point (hooked plugin API), written from LiteFish's callers.
package me.clip.placeholderapi;

import java.util.LinkedHashMap;
import java.util.Map;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;

public final class PlaceholderAPI {
    // Expansions by lower-case identifier; null while the PlaceholderAPI stand-in plugin is not enabled.
    private static Map<String, PlaceholderExpansion> expansions;

    private PlaceholderAPI() {
    }

    /** Called by the stand-in plugin on enable / disable. */
    public static void enable() {
        expansions = new LinkedHashMap<>();
    }

    public static void disable() {
        expansions = null;
    }

    /** Adds the expansion; false when the plugin is off, it refuses, or its identifier is taken. */
    public static boolean register(PlaceholderExpansion expansion) {
        if (expansions == null || !expansion.canRegister()) return false;
        return expansions.putIfAbsent(expansion.getIdentifier().toLowerCase(), expansion) == null;
    }

    /**
     * Replaces every %identifier_params% token (no spaces inside) whose identifier names a registered
     * expansion with that expansion's answer; unknown tokens and null answers are left as they are.
     */
    public static String setPlaceholders(Player player, String text) {
        if (text == null || expansions == null) return text;
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            int start = text.indexOf('%', i);
            int end = start < 0 ? -1 : text.indexOf('%', start + 1);
            if (end < 0) {
                out.append(text, i, text.length());
                break;
            }
            String answer = answer(player, text.substring(start + 1, end));
            if (answer == null) {
                // Not a token: keep the first '%' and look again from the second one.
                out.append(text, i, end);
                i = end;
            } else {
                out.append(text, i, start).append(answer);
                i = end + 1;
            }
        }
        return out.toString();
    }

    private static String answer(Player player, String token) {
        int cut = token.indexOf('_');
        if (cut <= 0 || token.chars().anyMatch(Character::isWhitespace)) return null;
        PlaceholderExpansion expansion = expansions.get(token.substring(0, cut).toLowerCase());
        if (expansion == null) return null;
        return expansion.onPlaceholderRequest(player, token.substring(cut + 1));
    }
}
