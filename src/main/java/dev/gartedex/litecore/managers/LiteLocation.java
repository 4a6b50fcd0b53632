package dev.gartedex.litecore.managers;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;

/**
 * A block position that is kept by world name. The key "world;x;y;z" is used as a map key and as
 * a file name, and parses back; the world name may hold any character but the last three ';'.
 */
public class LiteLocation {

    public String world;
    public int x, y, z;

    public LiteLocation(Block block) {
        this.world = block.getWorld().getName();
        this.x = block.getX();
        this.y = block.getY();
        this.z = block.getZ();
    }

    public LiteLocation(String key) {
        String[] parts = key.split(";");
        int n = parts.length;
        this.world = String.join(";", java.util.Arrays.copyOf(parts, n - 3));
        this.x = Integer.parseInt(parts[n - 3]);
        this.y = Integer.parseInt(parts[n - 2]);
        this.z = Integer.parseInt(parts[n - 1]);
    }

    public String getKey() {
        return world + ";" + x + ";" + y + ";" + z;
    }

    // A new Location each call, so callers may change it.
    public Location getLocation() {
        return new Location(Bukkit.getWorld(world), x, y, z);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }
}
