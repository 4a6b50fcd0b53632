// Stand-in for the Bukkit API's EquipmentSlot (hands and armour slots), written from LiteFish's callers.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND, FEET, LEGS, CHEST, HEAD
}
