// Stand-in for the Bukkit API's BlockData (host server API), written from LiteFish's callers.
package org.bukkit.block.data;

import org.bukkit.Material;

/**
 * A block's type plus its properties. Blocks hand out copies: change a copy, then apply it with
 * Block.setBlockData. Implemented in stubserver.world.BlockDataImpl.
 */
public interface BlockData extends Cloneable {
    Material getMaterial();

    BlockData clone();
}
