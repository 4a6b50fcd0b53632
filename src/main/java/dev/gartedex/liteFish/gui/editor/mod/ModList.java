/*
 * Shows the registered modificators from LiteFish.modificators as a paged "mod_list" inventory.
 * Each modificator that has an icon becomes a button tagged with its registry id, and clicking it
 * opens a ModEntry editor of type MOD. The "back" and "next" clicks change page by reopening the
 * list, and "add" registers and saves a new numbered modificator.
 */
package dev.gartedex.liteFish.gui.editor.mod;

import dev.gartedex.liteFish.LiteFish;
import dev.gartedex.liteFish.data.configs.Modificator;
import dev.gartedex.liteFish.gui.editor.Menu;
import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.Utils.NBTUtils;
import dev.gartedex.litecore.gui.GuiEvent;
import dev.gartedex.litecore.gui.builder.GuiBuilder;
import dev.gartedex.litecore.gui.builder.GuiData;
import dev.gartedex.litecore.gui.builder.GuiInterface;
import dev.gartedex.litecore.gui.builder.PageSystem;
import dev.gartedex.litecore.managers.LiteItem;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

public class ModList implements GuiInterface{
    /**
     * Zero-based page index; "back" on page 0 leaves for the main Menu instead of going to page
     * -1.
     */
    int page = 0;
    public ModList(Player player, int page){
        this.page = page;
        GuiData gui_data = new GuiData();
        GuiBuilder builder = LiteCore.pages.getPage("mod_list");
        PageSystem system = builder.enable_page(LiteFish.modificators.size()+1, page);
        for(Map.Entry<String, Modificator> entry : LiteFish.modificators.entrySet()) {
            // Entries outside the current page are skipped by the PageSystem built from the
            // registry size.
            if(system.is_skip()) continue;
            Modificator mod = entry.getValue();
            // A modificator without an icon gets no button, so it cannot be opened from this list.
            if(mod.icon != null){
                LiteItem item = new LiteItem(mod.icon);
                item.display_name = "<primary>" + mod.file_name;
                item.lore = mod.get_lore();
                // The "id" tag carries the registry key, which the "mod" click reads back to find
                // the entry.
                item.add_nbt("id", entry.getKey());
                gui_data.put("mod", item);
            }
            gui_data.put("%mod_name%", entry.getKey());
        }

        gui_data.add_button("mod");

        Inventory inventory = builder.init(gui_data, player);
        player.openInventory(inventory);
        GuiEvent.inventoryClassMap.put(inventory, this);
    }

    @Override
    public void action(InventoryClickEvent event, String nbt){
        if(nbt == null) return;
        Player player = (Player)event.getWhoClicked();
        if(nbt.equals("back")){
            if(page==0) {
                new Menu(player);
                return;
            }
            new ModList(player, page-1);
        }
        if(nbt.equals("next")){
            new ModList(player, page+1);
        }
        if(nbt.equals("add")){
            String key = "Modificator_";
            // first free numbered id
            int id = 1;
            // Gaps are filled first. For example, with only Modificator_2 registered the new key
            // is Modificator_1; with 1 and 2 registered it is Modificator_3.
            while(LiteFish.modificators.containsKey(key + id)){
                id++;
            }
            // The key doubles as the file name, and the new modificator is saved at once and shown
            // on the same page.
            Modificator mod = new Modificator();
            mod.file_name = key + id;
            LiteItem item = new LiteItem(Material.HEART_OF_THE_SEA);
            item.display_name = "<primary>" + mod.file_name;

            mod.icon = item;
            LiteFish.modificators.put(key + id, mod);
            mod.save();
            new ModList(player, page);
        }
        if(nbt.equals("mod")){
            // A clicked item without an "id" tag is ignored.
            String id = NBTUtils.readNbtString(event.getCurrentItem(), "id");
            if(id == null) return;
            new ModEntry(player, id, ModEntry.Type.MOD);

        }

    }
}
