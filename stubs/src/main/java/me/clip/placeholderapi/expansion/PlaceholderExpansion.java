// Stand-in for PlaceholderAPI's PlaceholderExpansion (hooked plugin API), written from LiteFish's PapiExpansion.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;

public abstract class PlaceholderExpansion {
    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public boolean canRegister() {
        return true;
    }

    /** Whether the expansion survives a reload; the stand-in never reloads, so it is only kept. */
    public boolean persist() {
        return false;
    }

    /** The answer for %identifier_params%, or null to leave the token unreplaced. */
    public String onPlaceholderRequest(Player player, String params) {
        return null;
    }

    /** Registers with PlaceholderAPI; false when it is not enabled or the identifier is taken. */
    public boolean register() {
        return PlaceholderAPI.register(this);
    }
}
