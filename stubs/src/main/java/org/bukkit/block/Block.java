// Stand-in for the Bukkit API's Block (host server API), written from LiteFish's callers.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

/**
 * A view of one block position in a world; reads and writes go to the world, so two Block
 * objects for the same position see the same block and are equal.
 */
public class Block {
    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() { return world; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }

    /** A new Location at the block's lower north-west corner. */
    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Material getType() {
        return world.getType(x, y, z);
    }

    /** Sets the type with its default block data. */
    public void setType(Material type) {
        world.setType(x, y, z, type);
    }

    /** A copy of the block's data; change it and apply it with setBlockData. */
    public BlockData getBlockData() {
        return world.getBlockData(x, y, z);
    }

    public void setBlockData(BlockData data) {
        world.setBlockData(x, y, z, data);
    }

    public Biome getBiome() {
        return world.getBiome(x, y, z);
    }

    public Block getRelative(BlockFace face) {
        return getRelative(face.getModX(), face.getModY(), face.getModZ());
    }

    public Block getRelative(int dx, int dy, int dz) {
        return world.getBlockAt(x + dx, y + dy, z + dz);
    }

    /** A snapshot of the block; a Furnace for furnace blocks. */
    public BlockState getState() {
        if (getType() == Material.FURNACE) return new Furnace(this);
        return new BlockState(this);
    }

    /** True for air. */
    public boolean isEmpty() {
        return getType().isAir();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Block b && b.world == world && b.x == x && b.y == y && b.z == z;
    }

    @Override
    public int hashCode() {
        return ((world.getName().hashCode() * 31 + x) * 31 + y) * 31 + z;
    }

    @Override
    public String toString() {
        return "Block{" + world.getName() + " " + x + "," + y + "," + z + " " + getBlockData() + "}";
    }
}
