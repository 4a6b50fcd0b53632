/*
 * Opens the editor's main menu from the "menu" page layout and turns each click into the next
 * editor screen. The constructor builds the inventory from an empty GuiData, opens it and
 * registers the instance in GuiEvent.inventoryClassMap. action then receives the clicked button's
 * nbt value and constructs the matching screen, which opens itself for the same player.
 */
package dev.gartedex.liteFish.gui.editor;

import dev.gartedex.liteFish.data.configs.TypeArea;
import dev.gartedex.liteFish.gui.editor.bait.BaitList;
import dev.gartedex.liteFish.gui.editor.category.CategoryList;
import dev.gartedex.liteFish.gui.editor.enchantment.EnchantmentList;
import dev.gartedex.liteFish.gui.editor.group.GroupList;
import dev.gartedex.liteFish.gui.editor.mod.ModList;
import dev.gartedex.liteFish.gui.editor.rods.RodList;
import dev.gartedex.liteFish.gui.editor.spot.SpotList;
import dev.gartedex.liteFish.gui.editor.trap.TrapList;
import dev.gartedex.liteFish.gui.editor.treasure.TreasureList;
import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.gui.GuiEvent;
import dev.gartedex.litecore.gui.builder.GuiBuilder;
import dev.gartedex.litecore.gui.builder.GuiData;
import dev.gartedex.litecore.gui.builder.GuiInterface;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

@SuppressWarnings("UnstableApiUsage")
public class Menu implements GuiInterface {

    int page = 0;

    public Menu(Player player) {

        this.page = page;

        GuiData gui_data = new GuiData();

        GuiBuilder builder = LiteCore.pages.getPage("menu");


        Inventory inventory = builder.init(gui_data, player);
        player.openInventory(inventory);

        // Ties this inventory to this instance in the shared map, so clicks in it can be routed
        // back to action.
        GuiEvent.inventoryClassMap.put(inventory, this);
    }

    @Override
    public void action(InventoryClickEvent event, String nbt) {

        // Clicks on slots without an nbt value arrive as null and are ignored.
        if (nbt == null) return;

        Player player = (Player) event.getWhoClicked();

        // The checks are separate ifs, but every value differs, so at most one screen opens per
        // click and an unknown value opens none. The three category entries open the same list for
        // the WATER, LAVA and VOID areas.
        if (nbt.equals("category")) {
            new CategoryList(player, TypeArea.WATER);
        }

        if (nbt.equals("category_lava")) {
            new CategoryList(player, TypeArea.LAVA);
        }

        if (nbt.equals("category_void")) {
            new CategoryList(player, TypeArea.VOID);
        }

        // Every list screen here is opened at page 0; Settings takes no page.
        if (nbt.equals("treasure")) {
            new TreasureList(player, 0);
        }

        if (nbt.equals("group")) {
            new GroupList(player, 0);
        }

        if (nbt.equals("mod")) {
            new ModList(player, 0);
        }

        if (nbt.equals("bait")) {
            new BaitList(player, 0);
        }

        if (nbt.equals("ench")) {
            new EnchantmentList(player, 0);
        }
        if (nbt.equals("rod")) {
            new RodList(player, 0);
        }
        if (nbt.equals("settings")) {
            new Settings(player);
        }

        if (nbt.equals("trap")) {
            new TrapList(player, 0);
        }
        if (nbt.equals("spot")) {
            new SpotList(player, 0);
        }


    }

}
