// Stand-in for ItemsAdder's CustomBlock (hooked plugin API), written from LiteFish's callers.
package dev.lone.itemsadder.api;

import org.bukkit.Location;
import org.bukkit.block.Block;

import stubserver.plugins.ItemsAdderStandIn;

/** A placed custom block of the enabled ItemsAdder stand-in (IllegalStateException without it). */
public class CustomBlock {
    private final String id;

    private CustomBlock(String id) {
        this.id = id;
    }

    /** The custom block placed there, or null. */
    public static CustomBlock byAlreadyPlaced(Block block) {
        String id = ItemsAdderStandIn.get().items().placedAt(block);
        return id == null ? null : new CustomBlock(id);
    }

    /** Places the custom item's block; null when the id is unknown or not a block. */
    public static CustomBlock place(String id, Location location) {
        return ItemsAdderStandIn.get().items().place(id, location) ? new CustomBlock(id) : null;
    }

    public String getId() {
        return id;
    }
}
