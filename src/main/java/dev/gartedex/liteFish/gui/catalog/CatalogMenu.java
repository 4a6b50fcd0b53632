/*
 * Shows one page of the categories for a single TypeArea, with the same profile header as the
 * catalog's first page. The page and type fields let action rebuild this menu for the head toggle
 * or move one page back or forward. Each category icon carries its map key as "id" nbt. The
 * category returned for the player's location is marked with extra lore and a shine. Clicking a
 * category opens CategoryMenu for that id at page 0, and going back from page 0 returns to
 * CatalogMain.
 */
package dev.gartedex.liteFish.gui.catalog;

import dev.gartedex.liteFish.LiteFish;
import dev.gartedex.liteFish.data.configs.Category;
import dev.gartedex.liteFish.data.configs.DropConfig;
import dev.gartedex.liteFish.data.configs.TypeArea;
import dev.gartedex.liteFish.data.players.DropScore;
import dev.gartedex.liteFish.data.players.PlayerProfile;
import dev.gartedex.liteFish.managers.FishingManager;
import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.Utils.ItemEdit;
import dev.gartedex.litecore.Utils.NBTUtils;
import dev.gartedex.litecore.gui.GuiEvent;
import dev.gartedex.litecore.gui.builder.GuiBuilder;
import dev.gartedex.litecore.gui.builder.GuiData;
import dev.gartedex.litecore.gui.builder.GuiInterface;
import dev.gartedex.litecore.gui.builder.PageSystem;
import dev.gartedex.litecore.managers.LanguagesManager;
import dev.gartedex.litecore.managers.LiteItem;
import dev.gartedex.litecore.managers.NumbersManager;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class CatalogMenu implements GuiInterface {

    int page = 0;
    TypeArea type;

    public CatalogMenu(Player player, int page, TypeArea type){
        this.page = page;
        this.type = type;
        // gui data
        GuiData gui_data = new GuiData();
        // get gui
        GuiBuilder gui = LiteCore.customization.getPage("catalog_menu");

        // item head
        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        ItemEdit.setHead(head, player);
        gui_data.put("head", new LiteItem(head));

        // set page system
        PageSystem page_system = gui.enable_page(Category.get_map(type).size(), page, false);
        if(page_system.skip != 0) gui.set_empty("B");

        // get profile
        PlayerProfile profile = PlayerProfile.load(player.getUniqueId());

        // set profile tips
        gui_data.put("%player_name%", player.getName());
        gui_data.put("%rank%", profile.level_system.get_rank(player));
        gui_data.put("%exp%", NumbersManager.getDoubleOrInt(profile.level_system.get_exp(player)));
        gui_data.put("%need_exp%", NumbersManager.getDoubleOrInt(profile.level_system.get_need_exp(player)));
        gui_data.put("%caught%", String.valueOf(profile.caught));
        gui_data.put("%treasure_caught%", String.valueOf(profile.treasure_caught));
        gui_data.put("%sum_weight%", NumbersManager.getDoubleOrInt(NumbersManager.roundDouble(profile.sum_weight, 2)));
        // set vanilla fishing status
        String perm = LiteFish.config.switch_fishing;
        // A null permission, or a non-empty one the player lacks, hides the status; an empty
        // permission shows it to all.
        if(perm != null) {
            if (!perm.isEmpty() && !player.hasPermission(perm)) {
                gui_data.put("%status%", GuiData.skip);
            } else {
                gui_data.put("%status%", LanguagesManager.on_or_off(profile.vanilla_fishing));
            }
        }else{
            gui_data.put("%status%", GuiData.skip);
        }

        // get best drop
        DropConfig max_drop = null;
        // Only positive max weights qualify, and ties keep the first entry seen because the
        // comparison is strict.
        double max_weight = 0;
        for(Map.Entry<String, DropScore> entry : profile.drops.entrySet()){
            DropScore drop_score = entry.getValue();
            if(drop_score.max_weight > max_weight){
                max_weight = drop_score.max_weight;
                max_drop = LiteFish.cache_drop.get(entry.getKey());
            }
        }
        if(max_drop != null){
            gui_data.put("%best_drop_name%", max_drop.get_item().get_name());
            gui_data.put("%best_drop_weight%", NumbersManager.getDoubleOrInt(max_weight));
        }else{
            gui_data.add_skip("%best_drop_name%");
            gui_data.add_skip("%best_drop_weight%");
        }

        // get multi add data
        Category here_category = LiteFish.get_category(player.getLocation(), type);
        String you_here = LanguagesManager.lang("lang.you_here");

        // get categories
        for(Map.Entry<String, Category> entry : Category.get_map(type).entrySet()){
            // Categories shown on earlier pages are skipped.
            if(page_system.is_skip()) continue;
            Category category = entry.getValue();
            LiteItem category_icon = new LiteItem(category.get_icon());
            // if player here
            if(here_category != null && you_here != null && !you_here.isEmpty() && category.equals(here_category)){
                category_icon.add_lore(you_here);
                category_icon.add_effect(LiteItem.Effect.SHINY);
            }
            // The key stored here is what action reads back to open CategoryMenu.
            category_icon.add_nbt("id", entry.getKey());
            gui_data.put("category", category_icon);
        }

        // init gui
        Inventory inventory = gui.init(gui_data, player);
        player.openInventory(inventory);
        GuiEvent.inventoryClassMap.put(inventory, this);
    }

    @Override
    public void action(InventoryClickEvent event, String data) {
        // check data
        if(data == null) return;
        // init player
        Player player = (Player) event.getWhoClicked();

        // catalog menu
        if(data.equals("head")){
            // switch fishing if perm include
            String perm = LiteFish.config.switch_fishing;
            // Toggling uses the same permission rule as the status display; the flag is saved
            // before the menu is rebuilt on the same page and type.
            if(perm != null) {
                if (perm.isEmpty() || player.hasPermission(perm)) {
                    PlayerProfile profile = PlayerProfile.load(player.getUniqueId());
                    profile.vanilla_fishing = !profile.vanilla_fishing;
                    profile.save();
                    // reinit gui
                    new CatalogMenu(player, page, type);
                }
            }
        }

        // on click prev page button
        if(data.equals("back")){
            // On the first page the back button leaves to CatalogMain instead of going to page -1.
            if(page == 0){
                new CatalogMain(player);
            }else{
                new CatalogMenu(player, page-1, type);
            }
        }
        // on click next page button
        if(data.equals("next")){
            new CatalogMenu(player, page+1, type);
        }

        // on click category
        if(data.equals("category")){
            String category_id = NBTUtils.readNbtString(event.getCurrentItem(), "id");
            // An item without "id" nbt is ignored.
            if(category_id == null) return;
            // by_command is false, so CategoryMenu's back button on its first page returns to this
            // area's menu at page 0.
            new CategoryMenu(player, category_id, 0, false);
        }
    }
}
