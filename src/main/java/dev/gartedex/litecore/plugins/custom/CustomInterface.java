/*
 * Contract each custom-item adapter meets for placing, removing and detecting blocks and for
 * resolving, identifying and comparing items by id.
 */
package dev.gartedex.litecore.plugins.custom;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public interface CustomInterface {
    boolean remove_block(Location loc);
    boolean set_block(Location loc, String id);
    boolean is_custom(Location loc);
    String is_item(ItemStack item);

    ItemStack get_item(String id);

    boolean compare_item(String id, ItemStack item);
}
