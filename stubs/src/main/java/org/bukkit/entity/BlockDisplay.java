// Stand-in for the Bukkit API's BlockDisplay (host server API), written from LiteFish's callers.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.block.data.BlockData;

/** A display showing a block. */
public class BlockDisplay extends Display {
    private BlockData block;

    public BlockDisplay(Location location) {
        super(EntityType.BLOCK_DISPLAY, location);
    }

    public BlockData getBlock() { return block == null ? null : block.clone(); }

    public void setBlock(BlockData data) { block = data.clone(); }
}
