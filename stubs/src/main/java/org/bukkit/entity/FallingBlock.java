// Stand-in for the Bukkit API's FallingBlock (host server API), written from LiteFish's callers.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.block.data.BlockData;

/**
 * A block in flight. When it lands the world fires EntityChangeBlockEvent and, unless cancelled,
 * places the block; if it cannot be placed it breaks (dropping an item only when drop-item is on).
 */
public class FallingBlock extends Entity {
    private final BlockData blockData;
    private boolean dropItem = true;

    public FallingBlock(Location location, BlockData blockData) {
        super(EntityType.FALLING_BLOCK, location);
        this.blockData = blockData.clone();
    }

    public BlockData getBlockData() { return blockData.clone(); }

    public boolean getDropItem() { return dropItem; }

    public void setDropItem(boolean drop) { dropItem = drop; }
}
