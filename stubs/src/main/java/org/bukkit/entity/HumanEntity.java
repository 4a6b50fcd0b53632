// Stand-in for the Bukkit API's HumanEntity (host server API), written from LiteFish's callers.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/** A human: what inventory events report as the clicking entity; Player is the only kind here. */
public abstract class HumanEntity extends LivingEntity {

    protected HumanEntity(EntityType type, Location location, UUID uuid) {
        super(type, location, uuid);
    }

    /** Opens a window on the inventory and returns it. */
    public abstract InventoryView openInventory(Inventory inventory);
}
