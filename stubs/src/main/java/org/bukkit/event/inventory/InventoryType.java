// Stand-in for the Bukkit API's InventoryType (kinds of inventories), written from LiteFish's callers.
package org.bukkit.event.inventory;

public enum InventoryType {
    /** A chest or any plugin-made inventory from Bukkit.createInventory(holder, size, title). */
    CHEST(27, "Chest"),
    /** A player's own inventory: 36 storage slots, 4 armour slots, the off hand. */
    PLAYER(41, "Inventory"),
    /** The 2x2 crafting grid (result + 4) shown when the player has no other inventory open. */
    CRAFTING(5, "Crafting");

    private final int size;
    private final String title;

    InventoryType(int size, String title) {
        this.size = size;
        this.title = title;
    }

    public int getDefaultSize() {
        return size;
    }

    public String getDefaultTitle() {
        return title;
    }

    /** What a raw slot of a view is. */
    public enum SlotType {
        CONTAINER, QUICKBAR, ARMOR, RESULT, CRAFTING, OUTSIDE
    }
}
