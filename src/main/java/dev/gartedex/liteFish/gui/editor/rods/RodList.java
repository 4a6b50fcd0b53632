/*
 * Shows the stored custom rods page by page in an inventory menu and turns clicks into paging, rod
 * creation or opening a rod's modifier editor. The constructor builds the "rod_list" page and
 * opens it. It registers itself in GuiEvent.inventoryClassMap so clicks in that inventory reach
 * action. Each rod icon carries its map key as an "id" NBT tag, which action reads back. Any
 * change reopens a fresh RodList instead of editing the open one.
 */
package dev.gartedex.liteFish.gui.editor.rods;

import dev.gartedex.liteFish.LiteFish;
import dev.gartedex.liteFish.data.configs.CustomRod;
import dev.gartedex.liteFish.data.configs.Modificator;
import dev.gartedex.liteFish.gui.editor.Menu;
import dev.gartedex.liteFish.gui.editor.mod.ModEntry;
import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.Utils.NBTUtils;
import dev.gartedex.litecore.gui.GuiEvent;
import dev.gartedex.litecore.gui.builder.GuiAction;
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

public class RodList implements GuiInterface{

    /**
     * Zero-based page shown; action uses it to step back and forward and to reopen the same page
     * after adding a rod.
     */
    int page = 0;
    
    public RodList(Player player, int page){
        this.page = page;
        GuiData gui_data = new GuiData();

        GuiBuilder builder = LiteCore.pages.getPage("rod_list");
        PageSystem system = builder.enable_page(LiteFish.rods.size()+1, page);

        for (Map.Entry<String, CustomRod> entry : LiteFish.rods.entrySet()) {
            // is_skip is asked once per map entry in iteration order, and entries it flags get no
            // icon.
            if (system.is_skip())
                continue;
            CustomRod rod = entry.getValue();
            LiteItem item = new LiteItem(rod.item);
            
            Modificator modificator = rod.get_mod();
            if (modificator != null) {
                // The lore is replaced by the modifier's lore only when the rod has a modifier;
                // otherwise the item keeps whatever lore the new LiteItem carries.
                item.lore = modificator.get_lore();
            }

            // The map key, not file_name, goes into the tag; the "rod" click reads this tag and
            // passes it to ModEntry.
            item.add_nbt("id", entry.getKey());
            item.display_name = "<primary>" + rod.file_name;
            gui_data.put("rod", item);
        }

        gui_data.add_button("rod");

        Inventory inventory = builder.init(gui_data, player);
        player.openInventory(inventory);
        GuiEvent.inventoryClassMap.put(inventory, this);
    }

    public void action(InventoryClickEvent event, String nbt){
        if (nbt == null)
            return;
        Player player = (Player) event.getWhoClicked();

        if (nbt.equals("back")){
            // On the first page Back leaves to the main Menu instead of opening page -1.
            if (page == 0){
                new Menu(player);
                return;
            }
            new RodList(player, page-1);
        }

        if (nbt.equals("next"))
            new RodList(player, page+1);

        if (nbt.equals("add")){
            String key = "Rod";
            LiteItem item = new LiteItem(Material.FISHING_ROD);

            // An id of 0 means the key is used as is; any other value appends "_id", counting up
            // until the key is free. With no cursor item the key is "Rod" and id is 1, so the
            // first free of Rod_1, Rod_2 and so on is taken. A cursor item named Pike gives "Pike"
            // unless that key exists, then Pike_2, Pike_3 and so on.
            int id = 0;

            GuiAction action = new GuiAction(event);
            if (action.has_insert()){
                item = new LiteItem(action.get_cursor());
                key =  item.get_name_without_color();
            }
            else{
                id = 1;
            }

            CustomRod rod = new CustomRod();

            if (LiteFish.rods.containsKey(key)){
                id = 2;
            }

            if (id != 0){
                while(LiteFish.rods.containsKey(key+"_"+id)){
                    id++;
                }
                key = key+"_"+id;
                // The display name is rewritten only when a suffix was added, so it then matches
                // the new key.
                item.display_name = "<primary>"+key;
            }

            rod.modificator = new Modificator(true);
            rod.file_name = key;
            item.compare = "display_name";
            rod.item = item;
            LiteFish.rods.put(key, rod);
            rod.save();

            new RodList(player, page);
        }

        if (nbt.equals("rod")){
            String id = NBTUtils.readNbtString(event.getCurrentItem(), "id");
            if (id == null)
                return;

            new ModEntry(player, id, ModEntry.Type.ROD);
        }
    }    
}
