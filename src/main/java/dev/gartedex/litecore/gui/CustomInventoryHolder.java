/*
 * Marks inventories as this plugin's own: the no-argument constructor creates an untitled 18-slot
 * inventory held by itself, the other wraps a given one.
 */
package dev.gartedex.litecore.gui;

import org.bukkit.Bukkit;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class CustomInventoryHolder implements InventoryHolder {
    Inventory inventory;
    public CustomInventoryHolder() {
        this.inventory = Bukkit.createInventory(this, 18, "");
    }

    public CustomInventoryHolder(Inventory inventory) {
        this.inventory = inventory;
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
