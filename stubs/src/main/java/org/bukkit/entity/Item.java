// Stand-in for the Bukkit API's Item (a dropped item entity; host server API), written from LiteFish's callers.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

/**
 * A dropped item stack. As ticks pass it falls, floats in liquids, and is picked up by a player
 * within reach once its pickup delay (ticks) has run out.
 */
public class Item extends Entity {
    /** Pickup delay of a freshly dropped item, in ticks. */
    public static final int DEFAULT_PICKUP_DELAY = 10;

    private ItemStack stack;
    private int pickupDelay = DEFAULT_PICKUP_DELAY;

    public Item(Location location, ItemStack stack) {
        super(EntityType.ITEM, location);
        this.stack = stack == null ? null : stack.clone();
    }

    /** A copy of the stack. */
    public ItemStack getItemStack() { return stack == null ? null : stack.clone(); }

    public void setItemStack(ItemStack stack) { this.stack = stack == null ? null : stack.clone(); }

    public int getPickupDelay() { return pickupDelay; }

    public void setPickupDelay(int ticks) { pickupDelay = ticks; }
}
