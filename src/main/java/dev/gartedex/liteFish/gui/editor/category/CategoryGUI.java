/*
 * Builds and opens the editor screen for one fishing category and handles clicks on it. The
 * constructor picks the category from the water, lava or void map by area type. It turns each
 * rarity into a bundle item tagged with its position, fills placeholders for name, mini-game and
 * time, and links the opened inventory to this instance in GuiEvent.inventoryClassMap. action
 * changes the Category held in table, saves it and builds a fresh CategoryGUI to show the result,
 * or moves on to the rarity, biome or list screens. Answers typed in chat arrive in an async
 * callback and are handed to the server thread through the scheduler before table is touched.
 */
package dev.gartedex.liteFish.gui.editor.category;

import dev.gartedex.liteFish.LiteFish;
import dev.gartedex.liteFish.data.configs.Category;
import dev.gartedex.liteFish.data.configs.DropConfig;
import dev.gartedex.liteFish.data.configs.Rarity;
import dev.gartedex.liteFish.data.configs.TypeArea;
import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.Utils.ItemEdit;
import dev.gartedex.litecore.Utils.NBTUtils;
import dev.gartedex.litecore.Utils.Range;
import dev.gartedex.litecore.Utils.ServerUtils;
import dev.gartedex.litecore.gui.GuiAnimations;
import dev.gartedex.litecore.gui.GuiEvent;
import dev.gartedex.litecore.gui.InputChatManager;
import dev.gartedex.litecore.gui.InputChatManagerGUI;
import dev.gartedex.litecore.gui.builder.GuiAction;
import dev.gartedex.litecore.gui.builder.GuiBuilder;
import dev.gartedex.litecore.gui.builder.GuiData;
import dev.gartedex.litecore.gui.builder.GuiInterface;
import dev.gartedex.litecore.gui.builder.Icon;
import dev.gartedex.litecore.managers.ColorManager;
import dev.gartedex.litecore.managers.LanguagesManager;
import dev.gartedex.litecore.managers.LiteItem;
import dev.gartedex.litecore.managers.NumbersManager;
import dev.gartedex.litecore.versions.VerItems;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class CategoryGUI implements GuiInterface {
    int page = 0;
    String category_id;
    TypeArea type;
    /**
     * Category being edited, resolved in the constructor and shared by the edit branches of
     * action, so every change lands on this same object before save.
     */
    Category table;

    /**
     * Lava and void ids are looked up only in their own map, because table is first read from the
     * water map and then overwritten for those types. An id missing from that map leaves table
     * null, and the constructor returns before any inventory is opened.
     */
    public CategoryGUI(Player player,String category_id,TypeArea type){
        this.page = page;
        this.category_id = category_id;
        this.type = type;
        GuiData gui_data = new GuiData();
        GuiBuilder builder = LiteCore.pages.getPage("category");
        table = LiteFish.categories.get(category_id);
        // Lava and void screens add a filler pane under icon id "0" with a blank name in their own
        // colour; water keeps the page layout as loaded.
        if(type==TypeArea.LAVA){
            Icon icon = new Icon(Material.ORANGE_STAINED_GLASS_PANE);
            icon.id = "0";
            icon.icon.display_name = " ";
            builder.icons.add(icon);
            table = LiteFish.lava_categories.get(category_id);
        }else if(type==TypeArea.VOID){
            Icon icon = new Icon(Material.PURPLE_STAINED_GLASS_PANE);
            icon.id = "0";
            icon.icon.display_name = " ";
            builder.icons.add(icon);
            table = LiteFish.void_categories.get(category_id);
        }
        if(table==null){
            return;
        }
        // id starts at -1 so the first rarity gets 0, matching its position in get_rarities();
        // with three rarities the bundles are tagged 0, 1 and 2.
        int id = -1;
        for(Rarity rarity: table.get_rarities()){
            id++;
            List<ItemStack> items = new ArrayList<>();
            for(DropConfig drop : rarity.get_drop()){
                // A linked drop is replaced by the cached drop it points to, so the bundle
                // previews the real item rather than the link entry.
                if(drop.link_id!=null){
                    drop = LiteFish.cache_drop.get(drop.link_id);
                }
                LiteItem i = new LiteItem(drop.get_item());
                i.set_min_amount();
                items.add(i.get_item());
            }
            ItemStack item = VerItems.getBundle(items);
            ItemEdit.setDisplayName(item,ColorManager.setMultiplyHexColor(rarity.get_name()));
            // The position is stored as the NBT string "id"; the rarity branch of action parses it
            // back to choose which rarity to open.
            NBTUtils.setNbtString(item,String.valueOf(id),"id");
            gui_data.put("%rarity_chance%",NumbersManager.getDoubleOrInt(rarity.get_chance()));
            gui_data.put("rarity",new LiteItem(item));
        }
        gui_data.put("icon",table.get_icon());
        gui_data.put("%category_name%",category_id);
        gui_data.put("%game%",table.mini_game);
        gui_data.put("%time%",table.time);
        gui_data.add_button("rarity");

        LiteItem biomes = new LiteItem(Material.OAK_SAPLING);
        biomes.display_name = LanguagesManager.lang("lang.biome");
        // Biome lore is built for the player's current location, so the same category can show
        // different lore depending on where the editor is opened.
        biomes.add_lore(table.get_biome_lore(player.getLocation()));
        gui_data.put("biomes",biomes);

        Inventory inventory = builder.init(gui_data,player);
        player.openInventory(inventory);
        GuiEvent.inventoryClassMap.put(inventory,this);
    }

    @Override
    public void action(InventoryClickEvent e, String id) {
        // Clicks on slots without a button id do nothing.
        if(id==null){
            return;
        }
        Player player = (Player) e.getWhoClicked();
        if(id.equals("game")){
            InputChatManagerGUI input = new InputChatManagerGUI();
            // The chat answer comes back asynchronously. Only a non-null answer schedules the
            // write and save on the server thread, but the screen is rebuilt either way, so
            // cancelling still returns the player here.
            input.getMessage(player, InputChatManagerGUI.Type.MINI_GAME).thenAcceptAsync(result -> {
                if(result!=null) Bukkit.getScheduler().runTask(LiteCore.plugin, () -> {
                    table.mini_game = result;
                    table.save();
                });
                // The rebuild also goes through the scheduler, so the new inventory is opened on
                // the server thread rather than inside the async callback.
                Bukkit.getScheduler().runTaskLater(LiteCore.plugin,() -> {
                    new CategoryGUI(player,category_id,type);
                }, 0L);
            });
        }
        if(id.equals("time")){
            InputChatManager inputChatManager = new InputChatManager(30);
            inputChatManager.getMessage(player,"STRING").thenAcceptAsync(result -> {
                if(result!=null) Bukkit.getScheduler().runTask(LiteCore.plugin, () -> {
                    // Text that Range does not accept as a range is dropped without saving. When
                    // it is accepted, the raw answer string is what goes into time, not the parsed
                    // bounds.
                    Range range = new Range(result);
                    if(range.is_range){
                        table.time = result;
                        table.save();
                    }
                });
                // This rebuild waits 10 ticks, unlike the 0-tick delay in the mini-game branch.
                Bukkit.getScheduler().runTaskLater(LiteCore.plugin,() -> {
                    new CategoryGUI(player,category_id,type);
                }, 10L);
            });
        }
        if(id.equals("add")){
            Rarity rarity = new Rarity();
            // The default name comes from the current rarity count; with 3 rarities already
            // present, get_custom_name receives 3. Every new rarity starts at a chance of 50.
            rarity.set_name(Rarity.get_custom_name(table.get_rarities().size()));
            rarity.set_chance(50D);
            table.add_rarity(rarity);
            table.save();
            new CategoryGUI(player,category_id,type);
        }
        if(id.equals("icon")){
            GuiAction action = new GuiAction(e);
            // Placing a cursor item on the icon slot replaces the category icon and saves it. A
            // plain click instead gives the player the current icon's item.
            if(action.has_insert()){
                table.set_icon(new LiteItem(action.get_cursor()));
                table.save();
                new CategoryGUI(player,category_id,type);

            }else{
                ServerUtils.give_item(player,table.get_icon().get_item(),false);
            }
        }
        if (id.equals("delete")) {
            ItemStack item = e.getCurrentItem();
            // Deletion runs only when confirmAction returns true. After remove() the player goes
            // back to the list, and return skips the remaining id checks, since this category no
            // longer exists.
            if(GuiAnimations.confirmAction(player,item, Material.STRUCTURE_VOID,LanguagesManager.lang("gui.confirm"))) {
                table.remove();
                new CategoryList(player,type);
                return;
            }
        }
        if(id.equals("rarity")){
            // Items without the "id" tag written by the constructor are ignored; otherwise the
            // parsed position is passed to RarityGUI as the rarity index.
            String pos = NBTUtils.readNbtString(e.getCurrentItem(),"id");
            if(pos==null){
                return;
            }
            int index = Integer.parseInt(pos);
            new RarityGUI(player,category_id,index,0);
        }
        if(id.equals("biomes")){
            new CategoryBiomesGui(player,category_id,0);
        }
        if(id.equals("back")){
            new CategoryList(player,type);
        }
    }
}
