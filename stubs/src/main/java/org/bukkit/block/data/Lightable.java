// Stand-in for the Bukkit API's Lightable block data (host server API), written from LiteFish's callers.
package org.bukkit.block.data;

/** Block data that can be lit (furnaces, campfires, redstone lamps ...). */
public interface Lightable extends BlockData {
    boolean isLit();

    void setLit(boolean lit);
}
