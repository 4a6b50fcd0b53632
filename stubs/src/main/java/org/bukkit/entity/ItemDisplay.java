// Stand-in for the Bukkit API's ItemDisplay (host server API), written from LiteFish's callers.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

/** A display showing an item. */
public class ItemDisplay extends Display {
    private ItemStack itemStack;

    public ItemDisplay(Location location) {
        super(EntityType.ITEM_DISPLAY, location);
    }

    public ItemStack getItemStack() { return itemStack == null ? null : itemStack.clone(); }

    public void setItemStack(ItemStack item) { itemStack = item == null ? null : item.clone(); }
}
