/*
 * Opens a debug inventory for one area type that lists every rarity of the category at the
 * player's location, with its configured chance, its share of 100000 simulated rarity rolls and
 * the player's current fishing modifiers. Each rarity icon carries its zero-based position in the
 * category's rarity list. action passes that position to DebugGUI to open that rarity's drops,
 * while the water, lava and void tags reopen this menu for the chosen type.
 */
package dev.gartedex.liteFish.gui.debug;

import dev.gartedex.liteFish.LiteFish;
import dev.gartedex.liteFish.data.configs.Category;
import dev.gartedex.liteFish.data.configs.Modificator;
import dev.gartedex.liteFish.data.configs.Rarity;
import dev.gartedex.liteFish.data.configs.TypeArea;
import dev.gartedex.liteFish.managers.FishingManager;
import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.Utils.NBTUtils;
import dev.gartedex.litecore.Utils.Range;
import dev.gartedex.litecore.gui.GuiEvent;
import dev.gartedex.litecore.gui.builder.GuiBuilder;
import dev.gartedex.litecore.gui.builder.GuiData;
import dev.gartedex.litecore.gui.builder.GuiInterface;
import dev.gartedex.litecore.gui.builder.Icon;
import dev.gartedex.litecore.managers.LanguagesManager;
import dev.gartedex.litecore.managers.LiteItem;
import dev.gartedex.litecore.managers.MessageManager;
import dev.gartedex.litecore.managers.NumbersManager;
import dev.gartedex.litecore.minigames.MiniGameConfig;
import dev.gartedex.litecore.versions.VerItems;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

public class DebugRarity implements GuiInterface {
    TypeArea type;
    Category category;


    public DebugRarity(Player pl, TypeArea type){
        this.type = type;
        GuiData gui_data = new GuiData();
        GuiBuilder builder = LiteCore.pages.getPage("debug_rarity");
        // Lava and void add one extra stained glass icon with id "0" to the builder before it is
        // filled; other types add none.
        switch (type){
            case LAVA -> {
                Icon icon = new Icon(Material.ORANGE_STAINED_GLASS_PANE);
                icon.id = "0";
                builder.icons.add(icon);
            }
            case VOID -> {
                Icon icon = new Icon(Material.PURPLE_STAINED_GLASS_PANE);
                icon.id = "0";
                builder.icons.add(icon);
            }
        }
        category = LiteFish.get_category(pl.getLocation(), type);
        // If no category for this type is found at the player's location, the player gets a
        // message, any open inventory is closed and nothing is registered.
        if(category == null){
            pl.closeInventory();
            MessageManager.sendMessage(pl, "Couldn't find an active category in your location.");
            return;
        }
        // Simulated rolls used to compare the real rarity rate with the configured chance
        int count = 100000;
        List<Rarity> rarities = FishingManager.get_random_rarity(pl, category, count);
        // id starts at -1 and is raised before use, so ids run 0, 1, 2 in get_rarities order,
        // matching the index that DebugGUI hands to get_rarity.
        int id = -1;
        for(Rarity rarity : category.get_rarities()){
            id++;
            LiteItem item = new LiteItem(VerItems.getMaterial("AMETHYST_SHARD"));
            item.display_name = rarity.get_name();
            item.add_nbt("id", String.valueOf(id));
            gui_data.put("rarity", item);
            gui_data.put("%chance%", NumbersManager.getDoubleOrInt(rarity.get_chance(pl)));

            int hits = 0;
            // Hits are found with equals against each simulated result; 40000 hits of 100000 give
            // a ratio of 0.4 for %proc%.
            for(Rarity r : rarities) if(rarity.equals(r)) hits++;
            gui_data.put("%count%",  String.valueOf(hits));

            gui_data.put("%proc%", NumbersManager.doubleToPercent(hits / (double) rarities.size()));

        }
        gui_data.put("rarity", new LiteItem(Material.AIR));
        gui_data.put("category", new LiteItem(category.get_icon()));

        MiniGameConfig game = category.get_style();
        Modificator mod = FishingManager.get_mod(pl);

        Range range = category.get_range();
        double min = range.min;
        double max = range.max;
        // Adding a negative time modifier may drop max below min, and it is then raised to min so
        // the shown range never runs backwards.
        if(mod.time != 0){
            max += mod.time;
            if (min > max) max = min;
        }

        String time = min + "sec - " + max + "sec";
        gui_data.put("%time%", time);
        gui_data.put("%game_size%", String.valueOf(game.config.size + mod.size_inc));
        gui_data.put("%game_speed%", String.valueOf(game.config.speed + mod.speed_inc));
        gui_data.put("%player_health%", String.valueOf(game.config.health + mod.player_health));
        if(mod.auto_fishing) gui_data.put("%auto_fishing%", LanguagesManager.lang("tip.on"));
        else gui_data.put("%auto_fishing%", LanguagesManager.lang("tip.off"));
        gui_data.put("%bobber_count%", String.valueOf(mod.bobber_amount));
        gui_data.put("%item_increase%", String.valueOf(mod.drop_inc));
        gui_data.put("%luck_increase%", String.valueOf(mod.luck_inc));
        gui_data.put("%drop_health%", String.valueOf(mod.drop_health));

        Inventory inv = builder.init(gui_data, pl);
        pl.openInventory(inv);
        GuiEvent.inventoryClassMap.put(inv, this);
    }

    @Override
    public void action(InventoryClickEvent inventoryClickEvent, String s) {
        if(s == null) return;
        Player pl = (Player) inventoryClickEvent.getWhoClicked();

        if(s.equals("rarity")){
            String id = NBTUtils.readNbtString(inventoryClickEvent.getCurrentItem(), "id");
            if(id == null) return;
            // The id was written as String.valueOf of an int, so parsing succeeds for icons from
            // this menu.
            int i = Integer.parseInt(id);
            new DebugGUI(pl, type, i, 0);
        }

        // The water, lava and void tags rebuild this menu for the chosen type, each time with
        // fresh simulations.
        if(s.equals("water")){
            new DebugRarity(pl, TypeArea.WATER);
        }
        if(s.equals("lava")){
            new DebugRarity(pl, TypeArea.LAVA);
        }
        if(s.equals("void")){
            new DebugRarity(pl, TypeArea.VOID);
        }

    }
}
