// Stand-in for the Bukkit API's InventoryHolder (whatever owns an inventory), written from LiteFish's callers.
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
