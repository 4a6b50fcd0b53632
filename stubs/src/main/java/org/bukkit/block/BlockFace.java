// Stand-in for the Bukkit API's BlockFace (host server API), written from LiteFish's callers.
package org.bukkit.block;

import org.bukkit.util.Vector;

/** The six faces of a block, each with its unit offset (north is -z, east is +x). */
public enum BlockFace {
    NORTH(0, 0, -1),
    EAST(1, 0, 0),
    SOUTH(0, 0, 1),
    WEST(-1, 0, 0),
    UP(0, 1, 0),
    DOWN(0, -1, 0);

    private final int modX, modY, modZ;

    BlockFace(int modX, int modY, int modZ) {
        this.modX = modX;
        this.modY = modY;
        this.modZ = modZ;
    }

    public int getModX() { return modX; }
    public int getModY() { return modY; }
    public int getModZ() { return modZ; }

    /** A new unit vector pointing out of this face. */
    public Vector getDirection() {
        return new Vector(modX, modY, modZ);
    }
}
