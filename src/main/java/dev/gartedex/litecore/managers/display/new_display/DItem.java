/*
 * Spawns an item display entity at a location with a fixed billboard, marks it with a lite_display
 * byte in its persistent data, and adds its UUID to the shared white list. It fills the inherited
 * d and uuid fields, which the inherited transform methods read.
 */
package dev.gartedex.litecore.managers.display.new_display;

import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.managers.display.DisplayEntry;

import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.entity.Display;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

public class DItem extends DTransform {
    public ItemDisplay display;
    public Location center;
    public DItem(Location loc){
        World wl = loc.getWorld();
        // Without a world nothing is spawned, and display, d and uuid stay null.
        if(wl == null) return;
        center = loc;
        display = (ItemDisplay) wl.spawnEntity(center, EntityType.ITEM_DISPLAY);
        NamespacedKey key = new NamespacedKey(LiteCore.plugin,"lite_display");
        display.getPersistentDataContainer().set(key, PersistentDataType.BYTE, (byte)1);
        display.setBillboard(Display.Billboard.FIXED);
        d = display;
        uuid = display.getUniqueId();
        DisplayEntry.white_list.add(uuid);
    }
    public void set_item(ItemStack it){
        display.setItemStack(it);
    }
}
