/*
 * Builds and opens one page of a catalog inventory for a single drop group, filling placeholders
 * from the player's saved profile, the drop configs and the server leaderboard. The constructor
 * resolves the category, the drop and its group, then fills a GuiData with player stats and one
 * entry per drop on the requested page. It then builds the inventory, opens it and registers this
 * object in GuiEvent.inventoryClassMap so that clicks reach action. Discovered drops get full
 * details and an "id" NBT tag, while undiscovered ones get tips and a placeholder icon. action
 * pages by constructing a fresh GroupMenu, or a CategoryMenu when going back from the first page.
 */
package dev.gartedex.liteFish.gui.catalog;

import dev.gartedex.liteFish.LiteFish;
import dev.gartedex.liteFish.data.configs.Category;
import dev.gartedex.liteFish.data.configs.DropConfig;
import dev.gartedex.liteFish.data.configs.GroupDrop;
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

public class GroupMenu implements GuiInterface {
    /**
     * Zero-based page index; going back from page 0 leaves for the category menu instead of asking
     * for page -1.
     */
    int page = 0;
    /**
     * category_id, drop_id and by_command are kept so that paging can rebuild the same menu and
     * pass them on.
     */
    String category_id;
    String drop_id;
    Category category;
    GroupDrop group;
    boolean by_command;


    /**
     * drop_id names a drop. Its DropConfig names the group that is listed. If the category, drop
     * or group is missing, no inventory opens and no click handler is registered.
     */
    public GroupMenu(Player pl, String category_id, int page, boolean by_command, String drop_id){
        this.by_command = by_command;
        this.page = page;
        this.drop_id = drop_id;
        this.category_id = category_id;

        category = Category.get_category(category_id);
        if(category == null) return;

        // The group is found through the drop's config, so any drop that belongs to the group
        // opens the same list.
        DropConfig config = LiteFish.cache_drop.get(drop_id);
        if(config == null) return;
        group = GroupDrop.groups.get(config.group_id);
        if(group == null) return;

        GuiData gui_data = new GuiData();
        GuiBuilder builder = LiteCore.customization.getPage("catalog_category");

        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        ItemEdit.setHead(head, pl);
        gui_data.put("head", new LiteItem(head));

        // The profile supplies both the header stats and the set of drop ids that count as
        // discovered below.
        PlayerProfile profile = PlayerProfile.load(pl.getUniqueId());

        gui_data.put("%player_name%", pl.getName());
        gui_data.put("%rank%", profile.level_system.get_rank(pl));
        gui_data.put("%player_exp%", NumbersManager.getDoubleOrInt(profile.level_system.get_exp(pl)));
        gui_data.put("%need_exp%", NumbersManager.getDoubleOrInt(profile.level_system.get_need_exp(pl)));
        gui_data.put("%player_caught%", String.valueOf(profile.caught));
        gui_data.put("%treasure_caught%", String.valueOf(profile.treasure_caught));
        gui_data.put("%sum_weight%", NumbersManager.getDoubleOrInt(NumbersManager.roundDouble(profile.sum_weight, 2)));

        // The comparison is strictly greater against a start of 0.0, so drops with a max_weight of
        // 0 or less are never picked, and on equal weights the entry met first in map iteration
        // stays; for example, weights 1.5, 3.2, 3.2 keep the first 3.2.
        DropConfig best_drop = null;
        double best_weight = 0.0;
        for (Map.Entry<String, DropScore> entry : profile.drops.entrySet()) {
            DropScore score = entry.getValue();
            if (score.max_weight > best_weight) {
                best_weight = score.max_weight;
                best_drop = LiteFish.cache_drop.get(entry.getKey());
            }
        }
        // The placeholders are skipped when no weight beat 0.0 or when the winning id had no
        // cached config.
        if(best_drop != null){
            gui_data.put("%best_drop_name%", best_drop.get_item().get_name());
            gui_data.put("%best_drop_weight%", NumbersManager.getDoubleOrInt(best_weight));
        } else {
            gui_data.add_skip("%best_drop_name%");
            gui_data.add_skip("%best_drop_weight%");
        }





        // The page count is sized by the raw group list, so linked and undiscovered drops take
        // places just like discovered ones.
        PageSystem system = builder.enable_page(group.drop.size(), page, false);
        gui_data.put("%player_name%", pl.getName());
        // i counts drops placed on this page and is rolled back for undiscovered ones, so at each
        // swap it equals the discovered drops so far plus one; for discovered, undiscovered,
        // undiscovered it passes 2 and then 2 again.
        int i = 0;
        for(DropConfig drop : group.drop){
            // is_skip is asked once for each drop, and a true result drops it from this page
            // before i changes.
            if(system.is_skip()) continue;
            i++;

            // A linked entry is replaced by its target's config, so discovery, the stats and the
            // NBT id all use the target's id.
            if(drop.link_id != null) drop = LiteFish.cache_drop.get(drop.link_id);

            if(profile.drops.containsKey(drop.id)){
                DropScore score = profile.drops.get(drop.id);
                LiteItem item = new LiteItem(drop.get_item());
                gui_data.add_skip("%rarity%");
                // With the level system on, a level that has no registered Level falls back to
                // showing the raw number.
                if(LiteFish.config.level_system){
                    Level level = LevelSystem.getLevel(drop.level);
                    if(level == null){
                        gui_data.put("%level%", String.valueOf(drop.level));
                    } else {
                        gui_data.put("%level%", level.get_display());
                    }

                } else gui_data.add_skip("%level%");
                gui_data.put("%caught%", score.count + "");

                gui_data.put("%chance%", NumbersManager.getDoubleOrInt(drop.getChance(null)));
                gui_data.put("%health%", drop.get_health() + "");

                // Only positive exp is shown; 0 or less skips the placeholder.
                if(drop.exp > 0) gui_data.put("%exp%", drop.exp + "");
                else gui_data.add_skip("%exp%");

                // Sizes are tracked only for weighted drops, so the player's min and max appear
                // only when weight is set.
                if(drop.weight != null){
                    gui_data.put("%max_size%", score.max_weight + "");
                    gui_data.put("%min_size%", score.min_weight + "");
                } else {
                    gui_data.add_skip("%max_size%");
                    gui_data.add_skip("%min_size%");
                }

                // Without a leaderboard entry for this drop, none of the %server_...% placeholders
                // are put or skipped here.
                LeaderStat leader = LiteFish.leaderboard.drops.get(drop.id);
                if(leader != null){
                    if(drop.weight != null){
                        OfflinePlayer offline_max_weight = Bukkit.getOfflinePlayer(leader.max_weight_leader);
                        gui_data.put("%server_weight%", leader.max_weight + "");
                        gui_data.put("%server_weight_name%", offline_max_weight.getName());
                    } else {
                        gui_data.add_skip("%server_weight%");
                        gui_data.add_skip("%server_weight_name%");
                    }
                    OfflinePlayer offline_count = Bukkit.getOfflinePlayer(leader.count_leader);
                    String name = "N/A";
                    // OfflinePlayer.getName can be null for a player the server has no record of,
                    // so "N/A" is used then.
                    if(offline_count.getName() != null) name = offline_count.getName();
                    gui_data.put("%server_amount%", leader.count + "");
                    gui_data.put("%server_amount_name%", name);
                }



                // This id tag is what action reads back when the icon is clicked.
                item.add_nbt("id", drop.id);
                gui_data.put("item", item);
            } else {
                if(drop.not_discovered_tips != null){
                    gui_data.put("%not_discovered_tips%", String.join("\n", drop.not_discovered_tips));
                } else gui_data.put("%not_discovered_tips%", GuiData.skip);
                // Undiscovered drops are shown with the placeholder icon instead
                builder.swap("2", "?", i);
                gui_data.add_skip("%not_found_rarity%");


                // Undoing the increment keeps undiscovered drops from advancing the count that is
                // passed to swap.
                i--;
            }

        }

        gui_data.put("item", new LiteItem(Material.AIR));

        Inventory inv = builder.init(gui_data, pl);
        pl.openInventory(inv);
        // Registering the inventory is what routes its clicks to action, and it happens only when
        // the constructor gets this far.
        GuiEvent.inventoryClassMap.put(inv, this);
    }


    @Override
    public void action(InventoryClickEvent inventoryClickEvent, String nbt_obj) {
        if(nbt_obj == null) return;
        Player pl = (Player) inventoryClickEvent.getWhoClicked();

        if(nbt_obj.equals("back")){
            // Going back from the first page returns to the category list at page 0.
            if(page == 0){
                new CategoryMenu(pl, category_id, 0, by_command);
                return;
            }
            // Each page change builds a new GroupMenu, which opens and registers its own
            // inventory.
            new GroupMenu(pl, category_id, page - 1, by_command, drop_id);
        }
        if(nbt_obj.equals("next")){
            new GroupMenu(pl, category_id, page + 1, by_command, drop_id);
        }
        if(nbt_obj.equals("item")){
            // This reads the drop id written onto discovered icons; an icon without that tag
            // returns here.
            String id = NBTUtils.readNbtString(inventoryClickEvent.getCurrentItem(), "id");
            if(id == null) return;

            DropConfig drop = LiteFish.cache_drop.get(id);
            if(drop.group_id == null) return;

            return;
        }
    }
}
