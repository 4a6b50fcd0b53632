// Stand-in for the Bukkit API's BlockState (host server API), written from LiteFish's callers.
package org.bukkit.block;

import org.bukkit.block.data.BlockData;

/** A snapshot of a block taken by Block.getState(); update() writes it back. */
public class BlockState {
    protected final Block block;
    protected BlockData data;

    public BlockState(Block block) {
        this.block = block;
        this.data = block.getBlockData();
    }

    /** Writes the snapshot's block data back to the block. */
    public boolean update() {
        block.setBlockData(data);
        return true;
    }
}
