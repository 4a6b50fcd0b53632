// Stand-in for the Bukkit API's Orientable block data (host server API), written from LiteFish's callers.
package org.bukkit.block.data;

import org.bukkit.Axis;

/** Block data lying along an axis (logs, pillars, hay ...). */
public interface Orientable extends BlockData {
    Axis getAxis();
}
