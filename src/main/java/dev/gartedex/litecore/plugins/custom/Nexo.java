/*
 * Registers a Nexo adapter under "Nexo" in CustomProvider.interfaces when the Nexo plugin is
 * loaded, as called from CustomProvider.init. Unlike the other adapters it handles blocks through
 * NexoBlocks as well as items through NexoItems. Item ids take the form "Nexo:" plus the Nexo id.
 */
package dev.gartedex.litecore.plugins.custom;

import com.nexomc.nexo.api.NexoBlocks;
import com.nexomc.nexo.api.NexoItems;
import com.nexomc.nexo.items.ItemBuilder;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class Nexo {

    public static void isEnable() {
        Plugin plugin_nexo = Bukkit.getPluginManager().getPlugin("Nexo");
        if (plugin_nexo != null) {
            CustomProvider.interfaces.put("Nexo", new CustomInterface() {
                @Override
                public boolean remove_block(Location loc) {
                    return NexoBlocks.remove(loc);
                }

                @Override
                public boolean set_block(Location loc, String id) {
                    // Success is reported whatever the placement did, so CustomProvider.set_block
                    // stops at this adapter whenever it reaches it.
                    NexoBlocks.place(id, loc);
                    return true;
                }

                @Override
                public boolean is_custom(Location loc) {
                    return NexoBlocks.isCustomBlock(loc.getBlock());
                }

                @Override
                public String is_item(ItemStack item) {
                    if (item == null || item.getType().isAir()) {
                        return null;
                    }
                    String id = NexoItems.idFromItem(item);
                    if (id == null || id.isEmpty()) {
                        return null;
                    }

                    return "Nexo:" + id;
                }

                @Override
                public ItemStack get_item(String id) {
                    // Takes the bare Nexo id without the prefix; null, empty and unknown ids give
                    // null.
                    if (id == null || id.isEmpty())
                        return null;

                    ItemBuilder item = NexoItems.itemFromId(id);
                    if (item == null)
                        return null;

                    item.build();

                    return item.build();
                }

                @Override
                public boolean compare_item(String id, ItemStack item) {
                    // Reuses is_item, so id must carry the "Nexo:" prefix, as
                    // CustomProvider.compare supplies; null, air and unknown stacks never match.
                    String item_id = is_item(item);
                    if (item_id == null)
                        return false;

                    return item_id.equals(id);
                }
            });
        }
    }
}
