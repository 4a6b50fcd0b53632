// Stand-in for the Bukkit API's InventoryDragEvent (host server API), written from LiteFish's callers.
package org.bukkit.event.inventory;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.bukkit.event.HandlerList;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/** A drag of the cursor stack over several raw slots, fired before the items are spread. */
public class InventoryDragEvent extends InventoryInteractEvent {
    private static final HandlerList HANDLERS = new HandlerList();

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    private final Map<Integer, ItemStack> newItems;
    private final ItemStack newCursor;

    public InventoryDragEvent(InventoryView view, ItemStack newCursor, Map<Integer, ItemStack> newItems) {
        super(view);
        this.newCursor = newCursor;
        this.newItems = Collections.unmodifiableMap(newItems);
    }

    /** Raw slot -> the stack that slot will hold. */
    public Map<Integer, ItemStack> getNewItems() {
        return newItems;
    }

    public Set<Integer> getRawSlots() {
        return newItems.keySet();
    }

    /** What stays on the cursor after the drag. */
    public ItemStack getCursor() {
        return newCursor;
    }
}
