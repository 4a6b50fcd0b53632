// Stand-in for the Bukkit API's ItemFlag (tooltip parts an item hides), written from LiteFish's callers.
package org.bukkit.inventory;

/** HIDE_ITEM_NAME is looked up by name by the project (LiteItem effect HIDE_ITEM_NAME). */
public enum ItemFlag {
    HIDE_ENCHANTS, HIDE_ATTRIBUTES, HIDE_UNBREAKABLE, HIDE_ITEM_NAME
}
