/*
 * Registers an MMOItems adapter under "MMOItems" in CustomProvider.interfaces when that plugin is
 * loaded, as called from CustomProvider.init. It handles items only; the three block methods
 * always return false. Items are named "MMOItems:" + type + ":" + id. get_item and compare_item
 * take the part after the prefix, "TYPE:ID".
 */
package dev.gartedex.litecore.plugins.custom;

import net.Indyuce.mmoitems.api.Type;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class MMOItems {

    public static void isEnable() {
        Plugin plugin_mmoitems = Bukkit.getPluginManager().getPlugin("MMOItems");
        if (plugin_mmoitems != null) {
            CustomProvider.interfaces.put("MMOItems", new CustomInterface() {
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
                    return false;
                }

                @Override
                public String is_item(ItemStack itemStack) {
                    if (itemStack == null || itemStack.getType().isAir()) {
                        return null;
                    }

                    // Stacks without an MMOItems id, or with an empty one, are not identified.
                    String id = net.Indyuce.mmoitems.MMOItems.getID(itemStack);
                    if (id == null || id.isEmpty()) {
                        return null;
                    }

                    // The type forms the middle part of the returned id, so an item without one is
                    // not identified.
                    Type type = net.Indyuce.mmoitems.MMOItems.getType(itemStack);

                    if (type == null) {
                        return null;
                    }

                    return "MMOItems:" + type.getId() + ":" + id;
                }

                @Override
                public ItemStack get_item(String src_id) {
                    // For "SWORD:FOO" id[0] is the type and id[1] the item id; anything past a
                    // second colon is ignored, and fewer than two parts give null.
                    String[] id = src_id.split(":");
                    if (id.length <= 1)
                        return null;

                    return net.Indyuce.mmoitems.MMOItems.plugin.getItem(id[0], id[1]);
                }

                @Override
                public boolean compare_item(String id, ItemStack item) {
                    if (item == null || item.getType().isAir()) {
                        return false;
                    }
                    // id is "TYPE:ID" here, so only the ID part is checked against the item's tag
                    // and the type is not compared; for "SWORD:FOO" an item tagged FOO of any type
                    // matches.
                    String id_parts[] = id.split(":");
                    String tag_id = net.Indyuce.mmoitems.MMOItems.getID(item);
                    if (tag_id == null)
                        return false;

                    return tag_id.equals(id_parts[1]);
                }
            });
        }
    }
}
