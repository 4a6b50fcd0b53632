// Stand-in for the Bukkit API's PlayerInventory (a player's own slots and hands), written from LiteFish's callers.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

/**
 * Slots: 0-8 hotbar, 9-35 main storage, 36 boots, 37 leggings, 38 chestplate, 39 helmet, 40 off
 * hand (41 in all). addItem uses the 36 storage slots only.
 */
public class PlayerInventory extends Inventory {
    public static final int BOOTS = 36, LEGGINGS = 37, CHESTPLATE = 38, HELMET = 39, OFF_HAND = 40;

    private int heldSlot;

    /** holder is the player owning it. */
    public PlayerInventory(InventoryHolder holder) {
        super(holder, InventoryType.PLAYER, 41, InventoryType.PLAYER.getDefaultTitle());
    }

    @Override
    protected int storageSize() {
        return 36;
    }

    public int getHeldItemSlot() {
        return heldSlot;
    }

    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
        heldSlot = slot;
    }

    /** The held stack itself, or an AIR stack (never null) when the hand is empty. */
    public ItemStack getItemInMainHand() {
        return orAir(getItem(heldSlot));
    }

    public void setItemInMainHand(ItemStack item) {
        setItem(heldSlot, item);
    }

    public ItemStack getItemInOffHand() {
        return orAir(getItem(OFF_HAND));
    }

    /** The stack in a hand or armour slot; an AIR stack when empty. */
    public ItemStack getItem(EquipmentSlot slot) {
        return orAir(getItem(index(slot)));
    }

    public void setItem(EquipmentSlot slot, ItemStack item) {
        setItem(index(slot), item);
    }

    private int index(EquipmentSlot slot) {
        return switch (slot) {
            case HAND -> heldSlot;
            case OFF_HAND -> OFF_HAND;
            case FEET -> BOOTS;
            case LEGS -> LEGGINGS;
            case CHEST -> CHESTPLATE;
            case HEAD -> HELMET;
        };
    }

    private static ItemStack orAir(ItemStack s) {
        return s != null ? s : new ItemStack(Material.AIR);
    }
}
