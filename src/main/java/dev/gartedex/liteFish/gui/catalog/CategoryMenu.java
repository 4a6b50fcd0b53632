/*
 * Lists every drop of one category across pages of the "catalog_category" GUI, walking its
 * rarities in order. Drops the player has caught get a full item with stats, chance, size range
 * and server leaderboard placeholders, tagged with the drop id. Uncaught drops instead swap the
 * page's "2" icon for "?" and show their rarity and hint text. The constructor arguments are
 * stored in fields. This lets action rebuild neighbouring pages with the same by_command flag,
 * step back to CatalogMenu from page 0, or open GroupMenu for a clicked drop.
 */
package dev.gartedex.liteFish.gui.catalog;

import dev.gartedex.liteFish.LiteFish;
import dev.gartedex.liteFish.data.configs.Category;
import dev.gartedex.liteFish.data.configs.DropConfig;
import dev.gartedex.liteFish.data.configs.Rarity;
import dev.gartedex.liteFish.data.leaderboard.LeaderStat;
import dev.gartedex.liteFish.data.players.DropScore;
import dev.gartedex.liteFish.data.players.PlayerProfile;
import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.Utils.ItemEdit;
import dev.gartedex.litecore.Utils.NBTUtils;
import dev.gartedex.litecore.data.level.Level;
import dev.gartedex.litecore.data.level.LevelSystem;
import dev.gartedex.litecore.gui.GuiEvent;
import dev.gartedex.litecore.gui.builder.GuiBuilder;
import dev.gartedex.litecore.gui.builder.GuiData;
import dev.gartedex.litecore.gui.builder.GuiInterface;
import dev.gartedex.litecore.gui.builder.PageSystem;
import dev.gartedex.litecore.managers.LiteItem;
import dev.gartedex.litecore.managers.NumbersManager;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class CategoryMenu implements GuiInterface {

    int page = 0;
    String category_id;
    Category category;
    /**
     * Carried unchanged to every page and to GroupMenu; when true, back on page 0 does nothing
     * instead of opening CatalogMenu.
     */
    boolean by_command;

    public CategoryMenu(Player player, String category_id, int page, boolean by_command){
        this.by_command = by_command;
        this.page = page;
        this.category_id = category_id;
        category = Category.get_category(category_id);
        // For an unknown id the fields are set, but no inventory is opened or registered.
        if(category == null) return;
        // gui data
        GuiData gui_data = new GuiData();
        // get gui
        GuiBuilder gui = LiteCore.customization.getPage("catalog_category");

        // item head
        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        ItemEdit.setHead(head, player);
        gui_data.put("head", new LiteItem(head));

        // get profile
        PlayerProfile profile = PlayerProfile.load(player.getUniqueId());

        // set profile tips
        gui_data.put("%player_name%", player.getName());
        gui_data.put("%rank%", profile.level_system.get_rank(player));
        // Player totals use %player_exp% and %player_caught% because %exp% and %caught% are filled
        // per drop further down.
        gui_data.put("%player_exp%", NumbersManager.getDoubleOrInt(profile.level_system.get_exp(player)));
        gui_data.put("%need_exp%", NumbersManager.getDoubleOrInt(profile.level_system.get_need_exp(player)));
        gui_data.put("%player_caught%", String.valueOf(profile.caught));
        gui_data.put("%treasure_caught%", String.valueOf(profile.treasure_caught));
        gui_data.put("%sum_weight%", NumbersManager.getDoubleOrInt(NumbersManager.roundDouble(profile.sum_weight, 2)));

        // get best drop
        DropConfig max_drop = null;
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

        // get amount
        int total_amount = 0;
        // Pagination counts drops over all rarities, and the nested loop below asks page_system
        // once per drop. For example, rarities holding 3 and 5 drops give 8 entries.
        for(Rarity rarity : category.get_rarities()){
            total_amount += rarity.get_drop().size();
        }

        // set page system
        PageSystem page_system = gui.enable_page(total_amount, page, false);

        // set profile tips
        gui_data.put("%player_name%", player.getName());

        // get loot
        int i = 0;
        for(Rarity rarity : category.get_rarities()){
            for(DropConfig _drop : rarity.get_drop()){
                if(page_system.is_skip()) continue;
                i++;
                // get link drop
                if(_drop.link_id != null) _drop = LiteFish.cache_drop.get(_drop.link_id);
                // get drop caught
                if(profile.drops.containsKey(_drop.id)){
                    DropScore drop_score = profile.drops.get(_drop.id);
                    LiteItem item = new LiteItem(_drop.get_item());
                    gui_data.put("%rarity%", rarity.get_name());
                    // Levels are shown only when the level system is on; a level number with no
                    // matching Level entry is shown as the raw number.
                    if(LiteFish.config.level_system){
                        Level levelObject = LevelSystem.getLevel(_drop.level);
                        if(levelObject == null) {
                            gui_data.put("%level%", String.valueOf(_drop.level));
                        }else{
                            gui_data.put("%level%", levelObject.get_display());
                        }
                    }else{
                        gui_data.add_skip("%level%");
                    }
                    gui_data.put("%caught%", drop_score.count + "");
                    // Combined chance is the drop's chance times the rarity's chance over 100; for
                    // example, 20 and 50 give 10.
                    gui_data.put("%chance%", NumbersManager.getDoubleOrInt(_drop.getChance(player)*rarity.get_chance(player)/100.0));
                    gui_data.put("%health%", _drop.get_health() + "");
                    // Zero or negative exp hides the exp line.
                    if(_drop.exp > 0){
                        gui_data.put("%exp%", "" + _drop.exp);
                    }else{
                        gui_data.add_skip("%exp%");
                    }
                    // Only drops with a weight config show the player's recorded min and max size.
                    if(_drop.weight != null){
                        gui_data.put("%max_size%", drop_score.max_weight + "");
                        gui_data.put("%min_size%", drop_score.min_weight + "");
                    }else{
                        gui_data.add_skip("%max_size%");
                        gui_data.add_skip("%min_size%");
                    }

                    // leader boards
                    LeaderStat leaderStat = LiteFish.leaderboard.drops.get(_drop.id);
                    // Server records appear only when the leaderboard has stats for this drop id;
                    // the weight record also needs a weight config.
                    if(leaderStat != null){
                        // if have weight
                        if(_drop.weight != null){
                            OfflinePlayer offline_max_weight = Bukkit.getOfflinePlayer(leaderStat.max_weight_leader);
                            gui_data.put("%server_weight%", "" + leaderStat.max_weight);
                            gui_data.put("%server_weight_name%", offline_max_weight.getName());
                        }else{
                            gui_data.add_skip("%server_weight%");
                            gui_data.add_skip("%server_weight_name%");
                        }
                        OfflinePlayer offline_count = Bukkit.getOfflinePlayer(leaderStat.count_leader);
                        gui_data.put("%server_amount%", "" + leaderStat.count);
                        gui_data.put("%server_amount_name%", offline_count.getName());
                    }

                    // set data nbt
                    item.add_nbt("id", _drop.id);

                    gui_data.put("item", item);
                }else{
                    // data
                    if(_drop.not_discovered_tips != null){
                        // Hint lines are joined with newlines into one placeholder value.
                        gui_data.put("%not_discovered_tips%", String.join("\n", _drop.not_discovered_tips));
                    }else{
                        gui_data.put("%not_discovered_tips%", GuiData.skip);
                    }
                    // is not found
                    gui.swap("2", "?", i);
                    gui_data.put("%not_found_rarity%", rarity.get_name());
                    i--;
                }
            }
        }
        // reset item
        gui_data.put("item", new LiteItem(Material.AIR));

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

        // on click prev page button
        if(data.equals("back")){
            if(page == 0){
                // Opened with by_command, the first page has nowhere to go back to, so the click
                // is ignored.
                if(by_command) return;
                // Returns to the category list of this category's own area at page 0.
                new CatalogMenu(player, 0, category.type);
            }else{
                new CategoryMenu(player, category_id, page-1, by_command);
            }
        }
        // on click next page button
        if(data.equals("next")){
            new CategoryMenu(player, category_id, page+1, by_command);
        }
        // on click drop
        if(data.equals("item")){
            String id = NBTUtils.readNbtString(event.getCurrentItem(), "id");
            if(id == null) return;
            // GroupMenu receives the category id, the drop id and the by_command flag, starting at
            // page 0.
            new GroupMenu(player, category_id, 0, by_command, id);
        }
    }
}
