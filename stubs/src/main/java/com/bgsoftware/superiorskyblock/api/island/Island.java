// Stand-in for SuperiorSkyblock2's Island (hooked plugin API): an owned area and the privileges it grants.
package com.bgsoftware.superiorskyblock.api.island;

import com.bgsoftware.superiorskyblock.api.wrappers.SuperiorPlayer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;

public class Island {
    private final UUID owner;
    private final String world;
    private final int minX, minZ, maxX, maxZ;
    private final Map<UUID, Set<IslandPrivilege>> granted = new HashMap<>();

    /** An island over the columns between two corners (any order, both inside), at every height. */
    public Island(UUID owner, String world, int x1, int z1, int x2, int z2) {
        this.owner = owner;
        this.world = world;
        minX = Math.min(x1, x2);
        maxX = Math.max(x1, x2);
        minZ = Math.min(z1, z2);
        maxZ = Math.max(z1, z2);
    }

    public UUID getOwnerUUID() {
        return owner;
    }

    public boolean isInside(Location location) {
        int x = location.getBlockX(), z = location.getBlockZ();
        return location.getWorld() != null && location.getWorld().getName().equals(world)
                && x >= minX && x <= maxX && z >= minZ && z <= maxZ;
    }

    /** The owner holds every privilege; anyone else only those granted; a null privilege is never held. */
    public boolean hasPermission(SuperiorPlayer player, IslandPrivilege privilege) {
        if (player.getUniqueId().equals(owner)) return true;
        return privilege != null && granted.getOrDefault(player.getUniqueId(), Set.of()).contains(privilege);
    }

    public void setPermission(UUID player, IslandPrivilege privilege, boolean value) {
        Set<IslandPrivilege> set = granted.computeIfAbsent(player, p -> new HashSet<>());
        if (value) set.add(privilege);
        else set.remove(privilege);
    }
}
