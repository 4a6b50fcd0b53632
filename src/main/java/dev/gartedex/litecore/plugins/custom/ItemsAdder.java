/*
 * Registers an ItemsAdder adapter under "ItemsAdder" in CustomProvider.interfaces when that plugin
 * is loaded, as called from CustomProvider.init. Block placing and removal are not handled and
 * always report false. Detection and item lookup go through the ItemsAdder CustomBlock and
 * CustomStack API. Identifiers take the form "ItemsAdder:" plus the CustomStack id.
 */
package dev.gartedex.litecore.plugins.custom;

import dev.lone.itemsadder.api.CustomBlock;
import dev.lone.itemsadder.api.CustomStack;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class ItemsAdder {

    public static void isEnable() {
        Plugin plugin_itemsadder = Bukkit.getPluginManager().getPlugin("ItemsAdder");
        if (plugin_itemsadder != null) {
            CustomProvider.interfaces.put("ItemsAdder", new CustomInterface() {
                @Override
                public boolean remove_block(Location loc) {
                    return false;
                }

                @Override
                public boolean set_block(Location loc, String id) {
                    return false;
                }

                @Override
                public boolean is_custom(Location loc) {
                    // A block counts as custom when ItemsAdder resolves it as an already placed
                    // custom block.
                    CustomBlock customBlock = CustomBlock.byAlreadyPlaced(loc.getBlock());
                    return customBlock != null;
                }

                @Override
                public String is_item(ItemStack item) {
                    // Null and air stacks are rejected before ItemsAdder is asked.
                    if (item == null || item.getType().isAir()) {
                        return null;
                    }
                    CustomStack customStack = CustomStack.byItemStack(item);
                    if (customStack == null) {
                        return null;
                    }
                    return "ItemsAdder:" + customStack.getId();
                }

                @Override
                public ItemStack get_item(String id) {
                    // Takes the id without the "ItemsAdder:" prefix, as CustomProvider.get_item
                    // passes it; unknown ids give null.
                    CustomStack customStack = CustomStack.getInstance(id);
                    if (customStack == null) {
                        return null;
                    }
                    return customStack.getItemStack();
                }

                @Override
                public boolean compare_item(String id, ItemStack item) {
                    if (item == null || item.getType().isAir()) {
                        return false;
                    }
                    // id arrives with its prefix, e.g. "ItemsAdder:ruby", so the check at the end
                    // compares the second part, "ruby"; an id without a colon would throw
                    // ArrayIndexOutOfBoundsException there.
                    String id_parts[] = id.split(":");
                    CustomStack customStack = CustomStack.byItemStack(item);
                    if (customStack == null)
                        return false;

                    String tag_id = customStack.getId();
                    if (tag_id == null)
                        return false;

                    return tag_id.equals(id_parts[1]);
                }
            });
        }
    }
}
