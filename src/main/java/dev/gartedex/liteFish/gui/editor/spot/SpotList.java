/*
 * Lists the stored spot configs page by page in an inventory menu and routes its clicks to paging,
 * creating a spot, or opening SpotEditor for one spot. The constructor builds the "spot_list" page
 * and tags each icon with its map key as "id". It then opens the inventory and registers itself in
 * GuiEvent.inventoryClassMap so clicks reach action. New spots are saved at once and the current
 * page is rebuilt.
 */
package dev.gartedex.liteFish.gui.editor.spot;

import dev.gartedex.liteFish.LiteFish;
import dev.gartedex.liteFish.data.configs.SpotConfig;
import dev.gartedex.liteFish.gui.editor.Menu;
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

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

public class SpotList implements GuiInterface {
    /**
     * Zero-based page; Back on page 0 returns to Menu, otherwise it opens the previous page.
     */
    int page = 0;

    public SpotList(Player player, int page) {
        this.page = page;
        GuiData gui_data = new GuiData();

        GuiBuilder builder = LiteCore.pages.getPage("spot_list");
        PageSystem system = builder.enable_page(LiteFish.spot_configs.size() + 1, page);

        for (Map.Entry<String, SpotConfig> entry : LiteFish.spot_configs.entrySet()) {
            if (system.is_skip()) {
                continue;
            }
            SpotConfig spot = entry.getValue();
            LiteItem item = new LiteItem(spot.item);

            item.add_nbt("id", entry.getKey());

            gui_data.put("spot", item);
        }

        gui_data.add_button("spot");

        Inventory inventory = builder.init(gui_data, player);
        player.openInventory(inventory);
        GuiEvent.inventoryClassMap.put(inventory, this);
    }

    @Override
    public void action(InventoryClickEvent event, String nbt) {
        if (nbt == null) {
            return;
        }
        Player player = (Player) event.getWhoClicked();

        if (nbt.equals("back")) {
            if (page == 0) {
                new Menu(player);
                return;
            }
            new SpotList(player, page - 1);
        }

        if (nbt.equals("next")) {
            new SpotList(player, page + 1);
        }

        if (nbt.equals("add")) {
            String key = "Spot";
            LiteItem item = new LiteItem(Material.FERMENTED_SPIDER_EYE);

            // The suffix rule matches the rod list. With no cursor item the key starts at Spot_1
            // and counts up to the first free key. A cursor name already in use becomes name_2,
            // name_3 and so on, and only then is the display name rewritten to the key.
            int id = 0;

            GuiAction action = new GuiAction(event);

            if (action.has_insert()) {
                item = new LiteItem(action.get_cursor());
                // Spaces become underscores before colour codes are stripped, so a cursor item
                // named "Deep Pond" gives the key Deep_Pond.
                key = item.get_name().replaceAll(" ", "_");
                key = ChatColor.stripColor(key);
            } else {
                id = 1;
            }

            SpotConfig spot = new SpotConfig();

            if (LiteFish.spot_configs.containsKey(key)) {
                id = 2;
            }

            if (id != 0) {
                while (LiteFish.spot_configs.containsKey(key + "_" + id)) {
                    id++;
                }
                key = key + "_" + id;
                item.display_name = "<primary>" + key;
            }

            spot.file_name = key;
            spot.item = item;
            LiteFish.spot_configs.put(key, spot);
            spot.save();

            new SpotList(player, page);
        }

        if (nbt.equals("spot")) {
            // The "id" tag written in the constructor names the spot; an icon without it is
            // ignored.
            String id = NBTUtils.readNbtString(event.getCurrentItem(), "id");
            if (id == null)
                return;

            new SpotEditor(player, id);
        }
    }
}
