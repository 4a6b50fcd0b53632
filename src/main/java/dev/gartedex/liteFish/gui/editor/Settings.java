/*
 * Shows the four boolean switches of LiteFish.config on the "settings" page and flips them on
 * click. The constructor fills each placeholder with the language text for tip.on or tip.off from
 * the current value, then opens and registers the inventory. action negates the matching flag,
 * saves the config and builds a new Settings, so the reopened screen reads the new values.
 */
package dev.gartedex.liteFish.gui.editor;

import dev.gartedex.liteFish.LiteFish;
import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.gui.GuiEvent;
import dev.gartedex.litecore.gui.builder.GuiBuilder;
import dev.gartedex.litecore.gui.builder.GuiData;
import dev.gartedex.litecore.gui.builder.GuiInterface;
import dev.gartedex.litecore.managers.LanguagesManager;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

@SuppressWarnings("UnstableApiUsage")
public class Settings implements GuiInterface {

   int page = 0;

   public Settings(Player player) {

       this.page = page;

       GuiData gui_data = new GuiData();

       GuiBuilder builder = LiteCore.pages.getPage("settings");

       // config
       if (LiteFish.config.catch_info) {
           // Each placeholder gets the translated on/off text; for example, with mini_game false,
           // %mini_game% is given the text of tip.off.
           gui_data.put("%catch_info%", LanguagesManager.lang("tip.on"));
       } else {
           gui_data.put("%catch_info%", LanguagesManager.lang("tip.off"));
       }

       if (LiteFish.config.rarity_info) {
           gui_data.put("%rarity_info%", LanguagesManager.lang("tip.on"));
       } else {
           gui_data.put("%rarity_info%", LanguagesManager.lang("tip.off"));
       }

       if (LiteFish.config.mini_game) {
           gui_data.put("%mini_game%", LanguagesManager.lang("tip.on"));
       } else {
           gui_data.put("%mini_game%", LanguagesManager.lang("tip.off"));
       }
       if (LiteFish.config.vanilla_fishing) {
           gui_data.put("%vanilla_fishing%", LanguagesManager.lang("tip.on"));
       } else {
           gui_data.put("%vanilla_fishing%", LanguagesManager.lang("tip.off"));
       }

       Inventory inventory = builder.init(gui_data, player);
       player.openInventory(inventory);

       // Registers this instance against its inventory so clicks in it can be routed to action.
       GuiEvent.inventoryClassMap.put(inventory, this);
   }

    @Override
    public void action(InventoryClickEvent event, String nbt) {

        if (nbt == null) return;

        Player player = (Player) event.getWhoClicked();

        if (nbt.equals("mini_game")) {
            // Each toggle follows the same order: flip the flag, save the config, then reopen this
            // screen, which rebuilds the on/off labels from the flipped value.
            LiteFish.config.mini_game = ! LiteFish.config.mini_game;
            LiteFish.config.save();
            new Settings(player);
        }
        if (nbt.equals("catch_info")) {
            LiteFish.config.catch_info = ! LiteFish.config.catch_info;
            LiteFish.config.save();
            new Settings(player);
        }
        if (nbt.equals("rarity_info")) {
            LiteFish.config.rarity_info = ! LiteFish.config.rarity_info;
            LiteFish.config.save();
            new Settings(player);
        }
        if (nbt.equals("vanilla_fishing")) {
            LiteFish.config.vanilla_fishing = ! LiteFish.config.vanilla_fishing;
            LiteFish.config.save();
            new Settings(player);
        }

        // back returns to the main menu without saving; only the toggles write the config.
        if (nbt.equals("back")) {
            new Menu(player);
        }


    }

}
