// Stand-in for Nexo's NexoBlocks (hooked plugin API), written from LiteFish's callers.
package com.nexomc.nexo.api;

import org.bukkit.Location;
import org.bukkit.block.Block;

import stubserver.plugins.NexoStandIn;

/** Answers from the enabled Nexo stand-in (IllegalStateException without it). */
public final class NexoBlocks {
    private NexoBlocks() {
    }

    /** Places the item's block; an unknown id or an item that is no block places nothing. */
    public static void place(String id, Location location) {
        if (!NexoStandIn.get().items().place(id, location)) {
            NexoStandIn.get().getLogger().warning("no Nexo block " + id);
        }
    }

    /** Removes the Nexo block there; false when there was none. */
    public static boolean remove(Location location) {
        return NexoStandIn.get().items().remove(location);
    }

    public static boolean isCustomBlock(Block block) {
        return NexoStandIn.get().items().placedAt(block) != null;
    }
}
