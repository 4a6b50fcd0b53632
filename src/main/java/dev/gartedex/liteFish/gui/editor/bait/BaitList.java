/*
 * Lists every configured bait on the "bait_list" page with paging, and lets the player page
 * through them, add a bait or open one for editing. The constructor walks LiteFish.baits, turns
 * each bait's item into a LiteItem that carries its modifier lore and its map key as an "id" nbt
 * tag, and opens the page. action handles back/next paging and creates a new bait keyed by the
 * held cursor item's name or by "Bait". For a clicked bait it opens ModEntry in BAIT mode, using
 * that "id" tag.
 */
package dev.gartedex.liteFish.gui.editor.bait;

import dev.gartedex.liteFish.LiteFish;
import dev.gartedex.liteFish.data.configs.Bait;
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

@SuppressWarnings("UnstableApiUsage")
public class BaitList implements GuiInterface {

    /**
     * Page index shown; back and next build a new BaitList at page-1 or page+1, and back on page 0
     * returns to the Menu instead.
     */
    int page = 0;

    public BaitList(Player player, int page) {

        this.page = page;

        GuiData gui_data = new GuiData();
        GuiBuilder builder = LiteCore.pages.getPage("bait_list");
        // The page system is given one more than the bait count; entries it reports as skipped are
        // left out of this page.
        PageSystem system = builder.enable_page(LiteFish.baits.size()+1, page);

        for (Map.Entry<String, Bait> entry : LiteFish.baits.entrySet()) {

            if (system.is_skip()) continue;

            Bait bait = entry.getValue();

            LiteItem item = new LiteItem(bait.item);

            Modificator modificator = bait.get_mod();

            if (modificator != null) {
                // Lore is replaced only when the bait has a modifier; otherwise the item keeps the
                // lore of bait.item.
                item.lore = modificator.get_lore();
            }

            // The map key is stored on the item so the click handler can find the bait again by
            // reading the "id" tag.
            item.add_nbt("id", entry.getKey());

            gui_data.put("bait", item);
        }


        gui_data.add_button("bait");

        Inventory inventory = builder.init(gui_data, player);
        player.openInventory(inventory);

        GuiEvent.inventoryClassMap.put(inventory, this);

    }

    @Override
    public void action(InventoryClickEvent event, String nbt) {

        if (nbt == null) return;

        Player player = (Player) event.getWhoClicked();

        if (nbt.equals("back")) {
            if (page == 0) {
                new Menu(player);
                return;
            }
            new BaitList(player, page-1);
        }
        if (nbt.equals("next")) {
            new BaitList(player, page + 1);
        }
        if (nbt.equals("add")) {


            // Default key and item, used when the player has nothing on the cursor.
            String key = "Bait";
            LiteItem item = new LiteItem(Material.FERMENTED_SPIDER_EYE);

            int id = 0;

            GuiAction action = new GuiAction(event);

            // With an item on the cursor, the key is its name without colours and id stays 0, so
            // that name is used as is unless it is taken. Without one, id is 1, so the key always
            // gets a suffix: with no baits at all the key becomes Bait_1.
            if (action.has_insert()) {
                item = new LiteItem(action.get_cursor());
                key = item.get_name_without_color();
            } else {
                id = 1;
            }

            Bait bait = new Bait();


            // A taken key starts the suffix search at 2. If Worm and Worm_2 both exist, the loop
            // stops at 3 and the key becomes Worm_3, and the item's display name is set to match.
            if (LiteFish.baits.containsKey(key)) {
                id = 2;
            }

            if (id != 0) {
                while (LiteFish.baits.containsKey(key + "_" + id)) {
                    id++;
                }
                key = key + "_" + id;
                item.display_name = "<primary>" + key;
            }

            // The modifier and the key as file_name are set before the bait is stored and saved;
            // reopening at the same page then lists it.
            bait.modificator = new Modificator(true);
            bait.file_name = key;
            bait.item = item;

            LiteFish.baits.put(key, bait);

            bait.save();

            new BaitList(player, page);
        }
        if (nbt.equals("bait")) {
            String id = NBTUtils.readNbtString(event.getCurrentItem(), "id");
            // A clicked bait without an "id" tag does nothing.
            if (id == null) return;
            new ModEntry(player, id, ModEntry.Type.BAIT);
        }


    }

}
