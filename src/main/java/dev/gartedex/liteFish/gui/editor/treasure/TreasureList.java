/*
 * Shows every treasure as a paged inventory and creates new ones. A treasure with an icon is shown
 * by that icon with its lore set to null. A treasure without one is shown as a bundle of its drop
 * items, named after its file. Each entry is tagged with its map key as "id", so a click opens the
 * matching TreasureGUI. action also handles paging, going back to Menu, and adding treasures.
 */
package dev.gartedex.liteFish.gui.editor.treasure;

import dev.gartedex.liteFish.data.configs.SimpleDrop;
import dev.gartedex.liteFish.data.configs.Treasure;
import dev.gartedex.liteFish.gui.editor.Menu;
import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.Utils.NBTUtils;
import dev.gartedex.litecore.gui.GuiEvent;
import dev.gartedex.litecore.gui.builder.GuiBuilder;
import dev.gartedex.litecore.gui.builder.GuiData;
import dev.gartedex.litecore.gui.builder.GuiInterface;
import dev.gartedex.litecore.gui.builder.PageSystem;
import dev.gartedex.litecore.managers.LiteItem;
import dev.gartedex.litecore.versions.VerItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class TreasureList implements GuiInterface
{
    /**
     * Zero-based page index used for rebuilds and back/next.
     */
    int page = 0;
    public TreasureList(Player player, int page)
    {
        this.page = page;
        GuiData gui_data = new GuiData();
        GuiBuilder builder = LiteCore.pages.getPage("treasures_list");
        // The +1 counts the add entry appended after the treasures.
        PageSystem system = builder.enable_page(Treasure.treasures.size() + 1, page);

        for(Map.Entry<String, Treasure> entry : Treasure.treasures.entrySet())
        {
            if(system.is_skip())
            { continue; }

            Treasure treasure = entry.getValue();
            // Without an icon, every drop item is collected into a bundle through
            // VerItems.getBundle and labelled with the file name plus ".json".
            if(treasure.icon == null)
            {
                List<ItemStack> items = new ArrayList<>();
                for(SimpleDrop drop : treasure.drop)
                {
                    items.add(drop.item.get_item());
                }
                LiteItem item = new LiteItem(VerItems.getBundle(items));
                item.add_nbt("id", entry.getKey());
                item.display_name = "<primary>" + treasure.file_name +  ".json";

                gui_data.put("treasure", item);
            }
            else
            {
                LiteItem item = new LiteItem(treasure.icon);
                // Lore on the LiteItem built for this slot is set to null, so the listing shows
                // the icon without its description lines.
                item.lore = null;
                item.add_nbt("id", entry.getKey());
                gui_data.put("treasure", item);
            }
            // %treasure_name% receives the map key, not the file name.
            gui_data.put("%treasure_name%", entry.getKey());
        }

        // "@add@" is put under the same "treasure" key after all entries.
        gui_data.put("treasure", "@add@");
        Inventory inventory = builder.init(gui_data, player);
        player.openInventory(inventory);
        GuiEvent.inventoryClassMap.put(inventory, this);
    }

    @Override
    public void action(InventoryClickEvent event, String nbt)
    {
        if(nbt == null)
        { return; }
        Player player = (Player) event.getWhoClicked();
        if(nbt.equals("back"))
        {
            if(page == 0)
            { new Menu(player); }
            else
            { new TreasureList(player, page - 1); }
        }

        if(nbt.equals("next"))
        {
            new TreasureList(player, page + 1);
        }

        if(nbt.equals("add"))
        {
            // Picks the lowest free "Treasure N" starting at 1. For example, with "Treasure 1" and
            // "Treasure 3" taken, the new key is "Treasure 2". The key uses a space, unlike the
            // underscore suffix used for traps.
            int id = 1;
            while(Treasure.treasures.containsKey("Treasure " + id))
            { id++; }

            Treasure treasure = new Treasure();
            treasure.file_name = "Treasure " +id;
            Treasure.treasures.put("Treasure " + id, treasure);
            treasure.save();
            new TreasureList(player, page);
        }

        if(nbt.equals("treasure"))
        {
            String id = NBTUtils.readNbtString(event.getCurrentItem(), "id");
            if(id == null)
            { return; }
            Treasure treasure = Treasure.treasures.get(id);
            // The key is checked again, so an item whose treasure has since been removed does
            // nothing. A valid one opens at page 0.
            if (treasure == null)
            { return; }
            new TreasureGUI(player, id, 0);
        }
    }
}
