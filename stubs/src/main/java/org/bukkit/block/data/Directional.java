// Stand-in for the Bukkit API's Directional block data (host server API), written from LiteFish's callers.
package org.bukkit.block.data;

import org.bukkit.block.BlockFace;

/** Block data with a facing (chests, barrels, furnaces, anvils ...). */
public interface Directional extends BlockData {
    BlockFace getFacing();

    void setFacing(BlockFace facing);
}
