/*
 * Builds the catalog's first page. The player's head, profile stats, vanilla-fishing status and
 * heaviest catch go into GuiData as placeholders, and the "catalog_type" page is opened and
 * registered with GuiEvent so clicks reach action. Clicking the head toggles the profile's
 * vanilla_fishing flag, saves it and rebuilds this page. The water, lava and void buttons open
 * CatalogMenu for that area.
 */
package dev.gartedex.liteFish.gui.catalog;

import dev.gartedex.liteFish.LiteFish;
import dev.gartedex.liteFish.data.configs.DropConfig;
import dev.gartedex.liteFish.data.configs.TypeArea;
import dev.gartedex.liteFish.data.players.DropScore;
import dev.gartedex.liteFish.data.players.PlayerProfile;
import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.Utils.ItemEdit;
import dev.gartedex.litecore.gui.GuiEvent;
import dev.gartedex.litecore.gui.builder.GuiBuilder;
import dev.gartedex.litecore.gui.builder.GuiData;
import dev.gartedex.litecore.gui.builder.GuiInterface;
import dev.gartedex.litecore.managers.LanguagesManager;
import dev.gartedex.litecore.managers.LiteItem;
import dev.gartedex.litecore.managers.NumbersManager;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class CatalogMain implements GuiInterface {

    public CatalogMain(Player player){
        // gui data
        GuiData gui_data = new GuiData();
        // get gui
        GuiBuilder gui = LiteCore.customization.getPage("catalog_type");

        // item head
        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        ItemEdit.setHead(head, player);
        gui_data.put("head", new LiteItem(head));

        // get profile
        PlayerProfile profile = PlayerProfile.load(player.getUniqueId());

        // set profile tips
        gui_data.put("%player_name%", player.getName());
        gui_data.put("%rank%", profile.level_system.get_rank(player));
        gui_data.put("%exp%", NumbersManager.getDoubleOrInt(profile.level_system.get_exp(player)));
        gui_data.put("%need_exp%", NumbersManager.getDoubleOrInt(profile.level_system.get_need_exp(player)));
        gui_data.put("%caught%", String.valueOf(profile.caught));
        gui_data.put("%treasure_caught%", String.valueOf(profile.treasure_caught));
        // Total weight is rounded to two decimals before getDoubleOrInt formats it.
        gui_data.put("%sum_weight%", NumbersManager.getDoubleOrInt(NumbersManager.roundDouble(profile.sum_weight, 2)));
        // set vanilla fishing status
        String perm = LiteFish.config.switch_fishing;
        // The status line is skipped when no permission is configured, or when a non-empty
        // permission is set and the player lacks it; an empty permission shows the line to
        // everyone.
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
        // Starting at 0 with a strict > means only positive weights count and a tie keeps the
        // entry met first; for example, drops at 2.5 and 4.0 yield the 4.0 one.
        double max_weight = 0;
        for(Map.Entry<String, DropScore> entry : profile.drops.entrySet()){
            DropScore drop_score = entry.getValue();
            if(drop_score.max_weight > max_weight){
                max_weight = drop_score.max_weight;
                max_drop = LiteFish.cache_drop.get(entry.getKey());
            }
        }
        // With no qualifying drop, both best-drop placeholders are skipped rather than filled.
        if(max_drop != null){
            gui_data.put("%best_drop_name%", max_drop.get_item().get_name());
            gui_data.put("%best_drop_weight%", NumbersManager.getDoubleOrInt(max_weight));
        }else{
            gui_data.add_skip("%best_drop_name%");
            gui_data.add_skip("%best_drop_weight%");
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
            // The toggle follows the same rule as the status display, so a player who cannot see
            // the status cannot flip it either. The profile is loaded fresh here and saved before
            // the page is rebuilt.
            if(perm != null) {
                if (perm.isEmpty() || player.hasPermission(perm)) {
                    PlayerProfile profile = PlayerProfile.load(player.getUniqueId());
                    profile.vanilla_fishing = !profile.vanilla_fishing;
                    profile.save();
                    // reinit gui
                    new CatalogMain(player);
                }
            }
        }

        // on click type
        if(data.equals("water")) new CatalogMenu(player, 0, TypeArea.WATER);
        if(data.equals("lava")) new CatalogMenu(player, 0, TypeArea.LAVA);
        if(data.equals("void")) new CatalogMenu(player, 0, TypeArea.VOID);
    }
}
