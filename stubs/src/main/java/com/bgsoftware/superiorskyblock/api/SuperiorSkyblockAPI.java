// Stand-in for SuperiorSkyblock2's SuperiorSkyblockAPI (hooked plugin API), written from LiteFish's callers.
package com.bgsoftware.superiorskyblock.api;

import com.bgsoftware.superiorskyblock.api.island.Island;
import com.bgsoftware.superiorskyblock.api.wrappers.SuperiorPlayer;

import org.bukkit.Location;
import org.bukkit.entity.Player;

import stubserver.plugins.SuperiorSkyblockStandIn;

/** Answers from the enabled SuperiorSkyblock2 stand-in (IllegalStateException without it). */
public final class SuperiorSkyblockAPI {
    private SuperiorSkyblockAPI() {
    }

    /** The island covering the location, or null. */
    public static Island getIslandAt(Location location) {
        return SuperiorSkyblockStandIn.get().islandAt(location);
    }

    public static SuperiorPlayer getPlayer(Player player) {
        SuperiorSkyblockStandIn.get();
        return new SuperiorPlayer(player.getUniqueId());
    }
}
