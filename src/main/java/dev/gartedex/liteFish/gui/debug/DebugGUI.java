/*
 * Opens a debug inventory that lists the drops of one rarity in the category found at the player's
 * position, setting each drop's configured chance beside its share of 100000 simulated rolls and
 * showing the player's current fishing modifiers. The constructor builds everything and registers
 * the inventory so that clicks reach action. action pages through the drops or, from page 0,
 * returns to DebugRarity for the same area type.
 */
package dev.gartedex.liteFish.gui.debug;

import dev.gartedex.liteFish.LiteFish;
import dev.gartedex.liteFish.data.configs.Category;
import dev.gartedex.liteFish.data.configs.DropConfig;
import dev.gartedex.liteFish.data.configs.Modificator;
import dev.gartedex.liteFish.data.configs.Rarity;
import dev.gartedex.liteFish.data.configs.SimpleDrop;
import dev.gartedex.liteFish.data.configs.TypeArea;
import dev.gartedex.liteFish.data.players.PlayerProfile;
import dev.gartedex.liteFish.managers.FishingManager;
import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.Utils.Range;
import dev.gartedex.litecore.gui.GuiEvent;
import dev.gartedex.litecore.gui.builder.GuiBuilder;
import dev.gartedex.litecore.gui.builder.GuiData;
import dev.gartedex.litecore.gui.builder.GuiInterface;
import dev.gartedex.litecore.gui.builder.PageSystem;
import dev.gartedex.litecore.managers.LanguagesManager;
import dev.gartedex.litecore.managers.LiteItem;
import dev.gartedex.litecore.managers.NumbersManager;
import dev.gartedex.litecore.minigames.MiniGameConfig;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

public class DebugGUI implements GuiInterface {
    int page = 0;
    TypeArea type;
    Category category;
    Rarity rarity;
    /**
     * Index into the category's rarity list, as produced by DebugRarity, kept so that paging
     * rebuilds the same rarity.
     */
    int rarity_id;

    public DebugGUI(Player pl, TypeArea type, int rarity_id, int page){
        this.type = type;
        this.rarity_id = rarity_id;
        this.page = page;
        GuiData gui_data = new GuiData();
        GuiBuilder builder = LiteCore.pages.getPage("debug_drop");

        PlayerProfile.load(pl.getUniqueId());
        Modificator mod = FishingManager.get_mod(pl);

        // The category depends on where the player stands, so a page change made elsewhere can
        // show a different category; if none is found, nothing opens.
        category = LiteFish.get_category(pl.getLocation(), type);
        if(category == null) return;
        rarity = category.get_rarity(rarity_id);
        // Simulated rolls used to compare the real drop rate with the configured chance
        List<SimpleDrop> drops = FishingManager.get_random_drop(pl, rarity, null, 100000);
        // The layout's item slots make one page; drops shown on earlier pages are skipped.
        PageSystem system = builder.enable_page(rarity.get_drop().size(), page, false);

        for(DropConfig config : rarity.get_drop()){
            if(system.is_skip()) continue;
            LiteItem item = new LiteItem(config.get_item());
            item.set_min_amount();
            item.add_nbt("id", config.id);
            gui_data.put("item", item);
            // The chance comes from the config with the player passed in, while the count comes
            // from the simulation, so the two can be read side by side.
            gui_data.put("%chance%", NumbersManager.getDoubleOrInt(config.getChance(pl)));
            int count = 0;
            // Each drop on the page rescans the whole simulated list for matching ids.
            for(SimpleDrop drop : drops) if(config.id.equals(drop.id)) count++;
            gui_data.put("%count%", String.valueOf(count));
            // This is the ratio of hits to all rolls: 2500 of 100000 gives 0.025. With an empty
            // list, double division yields NaN instead of throwing.
            gui_data.put("%proc%", NumbersManager.doubleToPercent(count / (double) drops.size()));
            gui_data.put("%level%", config.get_level_name());
            gui_data.put("%amount%", String.valueOf(config.get_amount()));
            // The health shown includes the player's drop_health modifier on top of the config
            // value.
            gui_data.put("%health%", String.valueOf(config.health + mod.drop_health));
            gui_data.put("%exp%", String.valueOf(config.exp));
            gui_data.put("%weight%", config.weight);
            gui_data.put("%price%", String.valueOf(config.price));

        }
        gui_data.put("category", new LiteItem(category.get_icon()));

        MiniGameConfig game = category.get_style();
        Range range = category.get_range();
        double min = range.min;
        double max = range.max;

        // A negative time modifier can push max below min, so max is then raised to min; a range
        // of 5 to 20 with time -30 gives max -10, which is raised to 5 and shows "5.0sec -
        // 5.0sec".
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

        if(s.equals("back")){
            // Going back from the first page leaves the drop list for the rarity overview of the
            // same area type.
            if(page == 0){
                new DebugRarity(pl, type);
                return;
            }
            // Paging keeps type and rarity_id, and each new page reruns the simulation.
            new DebugGUI(pl, type, rarity_id, page - 1);
        }
        if(s.equals("next")){
            new DebugGUI(pl, type, rarity_id, page + 1);
        }
    }
}
