// Stand-in for Lands' LandWorld (hooked plugin API): a world's claimed chunks.
package me.angeschossen.lands.api.land;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.angeschossen.lands.api.flags.type.RoleFlag;

import org.bukkit.Location;

public class LandWorld {
    private final Map<Long, Land> claims = new HashMap<>();

    /** Whether the player's role allows the flag there: unclaimed land allows; a land trusts its owner and trusted players only. */
    public boolean hasRoleFlag(UUID player, Location location, RoleFlag flag) {
        Land land = getLandByChunk(location.getBlockX() >> 4, location.getBlockZ() >> 4);
        return land == null || land.isTrusted(player);
    }

    public Land getLandByChunk(int chunkX, int chunkZ) {
        return claims.get(key(chunkX, chunkZ));
    }

    /** Set-up: the chunk becomes part of the land (taken from any land that had it). */
    public void claim(Land land, int chunkX, int chunkZ) {
        claims.put(key(chunkX, chunkZ), land);
    }

    private static long key(int chunkX, int chunkZ) {
        return ((long) chunkX << 32) ^ (chunkZ & 0xffffffffL);
    }
}
