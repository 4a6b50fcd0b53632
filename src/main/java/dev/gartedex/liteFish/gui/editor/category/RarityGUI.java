/*
 * Shows one rarity of a category as a paged inventory editor and applies the player's clicks to
 * it. The constructor looks up the category and rarity, puts one drop item per visible drop along
 * with its placeholder values, opens the inventory and registers itself so that clicks come back
 * to action. Most edits in action change the shared rarity and table objects, save the table, and
 * then build a fresh RarityGUI, so a change shows up by reopening the menu rather than by updating
 * the open inventory. Chat and picker input arrive asynchronously and are passed back to the
 * server thread through the Bukkit scheduler before anything is changed.
 */
package dev.gartedex.liteFish.gui.editor.category;

import dev.gartedex.liteFish.LiteFish;
import dev.gartedex.liteFish.data.configs.Category;
import dev.gartedex.liteFish.data.configs.DropConfig;
import dev.gartedex.liteFish.data.configs.GroupDrop;
import dev.gartedex.liteFish.data.configs.Rarity;
import dev.gartedex.liteFish.data.configs.Treasure;
import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.Utils.NBTUtils;
import dev.gartedex.litecore.gui.GuiAnimations;
import dev.gartedex.litecore.gui.GuiEvent;
import dev.gartedex.litecore.gui.InputChatManager;
import dev.gartedex.litecore.gui.InputChatManagerGUI;
import dev.gartedex.litecore.gui.builder.GuiAction;
import dev.gartedex.litecore.gui.builder.GuiBuilder;
import dev.gartedex.litecore.gui.builder.GuiData;
import dev.gartedex.litecore.gui.builder.GuiInterface;
import dev.gartedex.litecore.gui.builder.PageSystem;
import dev.gartedex.litecore.managers.LanguagesManager;
import dev.gartedex.litecore.managers.LiteItem;
import dev.gartedex.litecore.managers.NumbersManager;
import dev.gartedex.litecore.plugins.economy.EconomyProvider;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class RarityGUI implements GuiInterface {
    /**
     * Zero-based page index, kept so that action can reopen the same page or step back and forward
     * from it.
     */
    int page = 0;
    /**
     * Category key as passed in, reused by every reopen and by the return to CategoryGUI.
     */
    String category_id;
    /**
     * Position of the rarity within its category, passed to get_rarity and delete_rarity.
     */
    int rarity_id;
    /**
     * Category loaded in the constructor; action edits and saves it, so action depends on the
     * constructor having set it.
     */
    Category table;
    Rarity rarity;

    /**
     * If the category is not found, the constructor returns before opening any inventory, and
     * nothing is registered for clicks.
     */
    public RarityGUI(Player p, String table_name, int rarity_id, int page){
        this.page = page;
        this.category_id = table_name;
        this.rarity_id = rarity_id;

        GuiData gui_data = new GuiData();
        GuiBuilder builder = LiteCore.pages.getPage("category_rarity");

        //Get Category and Rarity
        table = Category.get_category(table_name);
        if (table == null)
            return;
        rarity = table.get_rarity(rarity_id);

        //Page System
        PageSystem ps = builder.enable_page(rarity.get_drop().size()+1, page);

        // id is incremented before the skip check, so drops on other pages still count and the
        // stored id stays the drop's index in the rarity's full list, for example 7 for the eighth
        // drop even when it is on page 1.
        int id = -1;
        for (DropConfig drop : rarity.get_drop()){
            id++;
            if (ps.is_skip()){
                continue;
            }

            // A linked drop is shown through its cached target, but its id still points at the
            // link entry in this rarity.
            if (drop.link_id != null)
                drop = LiteFish.cache_drop.get(drop.link_id);

            //Set itemstack
            LiteItem item = new LiteItem(drop.get_item());
            item.set_min_amount();
            // The index is stored in the item's NBT and read back by the drop button in action.
            item.add_nbt("id", String.valueOf(id));
            gui_data.put("drop", new LiteItem(item));

            // A zero exp or price, a null item or weight, a disabled level system, or a
            // switched-off random durability or enchant marks the matching placeholder as skipped
            // instead of giving it a value.
            if (drop.item != null)
                gui_data.put("%amount%", drop.item.getMinAmount());
            else gui_data.add_skip("%amount%");

            if (drop.exp == 0)
                gui_data.add_skip("%exp%");
            else gui_data.put("%exp%", String.valueOf(drop.exp));

            if (drop.price == 0)
                gui_data.add_skip("%price%");
            else gui_data.put("%price%", EconomyProvider.get_format(drop.price));

            gui_data.put("%chance%", NumbersManager.getDoubleOrInt(drop.getChance(null)));
            gui_data.put("%health%", String.valueOf(drop.health));

            if (drop.weight == null)
                gui_data.add_skip("%weight%");
            else gui_data.put("%weight%", drop.weight);

            if (LiteFish.config.level_system)
                gui_data.put("%level%", drop.get_level_name());
            else gui_data.add_skip("%level%");

            if (!drop.random_durability)
                gui_data.add_skip("%durability%");
            else gui_data.put("%durability%", LanguagesManager.lang("tip.on"));

            if (!drop.random_enchant)
                gui_data.add_skip("%enchant%");
            else gui_data.put("%enchant%", LanguagesManager.lang("tip.on"));
        }


        gui_data.put("%table_name%", table_name);
        gui_data.put("%rarity_name%", rarity.get_name());
        gui_data.put("%rarity_chance%", NumbersManager.getDoubleOrInt(rarity.get_chance()));
        // Marks the drop items as a clickable button, so clicking any of them reaches action with
        // the name drop.
        gui_data.add_button("drop");
        //Init
        Inventory inv = builder.init(gui_data, p);

        // Opening comes before registration, and the registered entry is keyed by this inventory.
        p.openInventory(inv);
        //Register action
        GuiEvent.inventoryClassMap.put(inv, this);
    }

    public void action(InventoryClickEvent event, String button){
        // Buttons are tested by separate ifs, but only one name can match, so at most one branch
        // runs per click.
        if (button == null) return;
        Player p = (Player) event.getWhoClicked();
        if (button.equals("entity")){
            InputChatManagerGUI ip = new InputChatManagerGUI();
            // The reopen is scheduled even when message is null, so a cancelled prompt still
            // brings the player back to this page; the zero-delay reopen is queued after the task
            // that adds the drop.
            ip.getMessage(p, InputChatManagerGUI.Type.ENTITY).thenAcceptAsync(message -> {
                if (message != null) Bukkit.getScheduler().runTask(LiteCore.plugin, () -> {
                    DropConfig cd = new DropConfig(message);
                    rarity.add_drop(cd);
                    table.save();
                });
                Bukkit.getScheduler().runTaskLater(LiteCore.plugin, () -> new RarityGUI(p, category_id, rarity_id, page), 0);
            });

        }
        if (button.equals("add")){
            GuiAction ga = new GuiAction(event);
            // Without an item being inserted, the button briefly turns into a structure void
            // reading Insert item here, and nothing is added.
            if (!ga.has_insert()){
                GuiAnimations.tempChangeItem(p, event.getCurrentItem(), Material.STRUCTURE_VOID, "Insert item here");
                return;
            }

            ItemStack item = event.getCursor();
            if (item == null || item.getType().isAir())
                return;

            // The cursor item becomes a new drop with health set to 1.
            DropConfig cd = new DropConfig(item);
            cd.health = 1;
            rarity.add_drop(cd);
            table.save();
            new RarityGUI(p, category_id, rarity_id, page);
        }

        if (button.equals("treasure")){
            Map<String, LiteItem> items = new HashMap<>();
            // Each treasure gets a bundle icon labelled with its file name, unless it has its own
            // icon, which replaces the bundle completely; the map key is what the picker returns.
            for (Map.Entry<String, Treasure> k : Treasure.treasures.entrySet()) {
                Treasure v = k.getValue();
                LiteItem icon = new LiteItem(Material.BUNDLE);
                icon.display_name = "<primary>"+v.file_name+".json";
                if (v.icon != null) icon = new LiteItem(v.icon);
                items.put(k.getKey(), icon);
            }

            InputChatManagerGUI ip = new InputChatManagerGUI();
            ip.getMessage(p, items).thenAcceptAsync(message -> {
                if (message != null) Bukkit.getScheduler().runTask(LiteCore.plugin, () -> {
                    Treasure treasure = Treasure.treasures.get(message);
                    DropConfig cd = new DropConfig(treasure);
                    rarity.add_drop(cd);
                    table.save();
                });
                Bukkit.getScheduler().runTaskLater(LiteCore.plugin, () -> new RarityGUI(p, category_id, rarity_id, page), 0);
            });
        }
        // Same flow as treasure, but it picks from the group drops and adds the chosen group as a
        // drop.
        if (button.equals("group")){
            Map<String, LiteItem> items = new HashMap<>();
            for (Map.Entry<String, GroupDrop> k : GroupDrop.groups.entrySet()) {
                GroupDrop v = k.getValue();
                LiteItem icon = new LiteItem(Material.BUNDLE);
                icon.display_name = "<primary>"+v.file_name+".json";
                if (v.icon != null) icon = new LiteItem(v.icon);
                items.put(k.getKey(), icon);
            }

            InputChatManagerGUI ip = new InputChatManagerGUI();
            ip.getMessage(p, items).thenAcceptAsync(message -> {
                if (message != null) Bukkit.getScheduler().runTask(LiteCore.plugin, () -> {
                    GroupDrop group = GroupDrop.groups.get(message);
                    DropConfig cd = new DropConfig(group);
                    rarity.add_drop(cd);
                    table.save();
                });
                Bukkit.getScheduler().runTaskLater(LiteCore.plugin, () -> new RarityGUI(p, category_id, rarity_id, page), 0);
            });
        }

        if (button.equals("drop")){
            String nbt = NBTUtils.readNbtString(event.getCurrentItem(), "id");
            if (nbt == null)
                return;
            // The NBT id is the index written in the constructor, so DropGUI receives the drop's
            // position in the full list.
            int id = Integer.parseInt(nbt);
            new DropGUI(p, category_id, rarity_id, id);
        }

        if (button.equals("delete")){
            // The rarity is deleted only when confirmAction returns true; afterwards the player
            // returns to the category view, because this rarity no longer exists.
            if (GuiAnimations.confirmAction(p, event.getCurrentItem(), Material.STRUCTURE_VOID, LanguagesManager.lang("gui.confirm"))){
                table.delete_rarity(rarity_id);
                table.save();
                new CategoryGUI(p, category_id, table.type);
            }
        }

        if (button.equals("name")){
            InputChatManager ip = new InputChatManager(30);
            // The name and chance prompts reopen the menu after 10 ticks rather than 0; as with
            // the other prompts, the reopen happens whether or not a message was given.
            ip.getMessage(p, "STRING").thenAcceptAsync(message -> {
                if (message != null) Bukkit.getScheduler().runTask(LiteCore.plugin, () -> {
                    rarity.set_name(message);
                    table.save();
                });
                Bukkit.getScheduler().runTaskLater(LiteCore.plugin, () -> new RarityGUI(p, category_id, rarity_id, page), 10);
            });
        }

        if (button.equals("chance")){
            InputChatManager ip = new InputChatManager(30);
            ip.getMessage(p, "DOUBLE").thenAcceptAsync(message -> {
                if (message != null) Bukkit.getScheduler().runTask(LiteCore.plugin, () -> {
                    // The prompt was opened with type DOUBLE, and the reply goes straight to
                    // Double.parseDouble.
                    rarity.set_chance(Double.parseDouble(message));
                    table.save();
                });
                Bukkit.getScheduler().runTaskLater(LiteCore.plugin, () -> new RarityGUI(p, category_id, rarity_id, page), 10);
            });
        }
        if (button.equals("back")){
            // On the first page, back leaves to the category view; otherwise it opens the previous
            // page.
            if (page == 0) {
                new CategoryGUI(p, category_id, table.type);
            } else {
                new RarityGUI(p, category_id, rarity_id, page - 1);
            }
        }
        if (button.equals("next")){
            new RarityGUI(p, category_id, rarity_id,page + 1);
        }
    }
}
