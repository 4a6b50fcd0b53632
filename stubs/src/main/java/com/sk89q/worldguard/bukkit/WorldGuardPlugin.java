// Stand-in for WorldGuard's Bukkit plugin accessor (hooked plugin API), written from LiteFish's callers.
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldguard.LocalPlayer;

import org.bukkit.entity.Player;

import stubserver.plugins.WorldGuardStandIn;

public class WorldGuardPlugin {
    private static final WorldGuardPlugin INSTANCE = new WorldGuardPlugin();

    /** Answers only while the WorldGuard stand-in is enabled (IllegalStateException otherwise). */
    public static WorldGuardPlugin inst() {
        WorldGuardStandIn.get();
        return INSTANCE;
    }

    public LocalPlayer wrapPlayer(Player player) {
        return new LocalPlayer(player.getUniqueId());
    }
}
