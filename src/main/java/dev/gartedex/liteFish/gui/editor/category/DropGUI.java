/*
 * Builds and handles an editor menu for one fishing drop, addressed either by category id, rarity
 * index and drop index, or by group id with rarity_id -1 and a drop index. The constructor finds
 * the container and the drop, fills placeholders from the drop's settings, opens the
 * "category_drop" page and registers itself for that inventory. action dispatches on the clicked
 * button's tag: toggles flip a flag, step buttons add the click multiplier, and a multiplier of 0
 * (or a left click for weight) asks for chat input. Most edits call save() and then open a new
 * DropGUI from the same ids, so the menu is rebuilt from the stored values.
 */
package dev.gartedex.liteFish.gui.editor.category;

import dev.gartedex.liteFish.LiteFish;
import dev.gartedex.liteFish.data.configs.Category;
import dev.gartedex.liteFish.data.configs.DropConfig;
import dev.gartedex.liteFish.data.configs.GroupDrop;
import dev.gartedex.liteFish.data.configs.Rarity;
import dev.gartedex.liteFish.gui.editor.group.GroupGUI;
import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.Utils.Range;
import dev.gartedex.litecore.data.level.Level;
import dev.gartedex.litecore.data.level.LevelSystem;
import dev.gartedex.litecore.gui.GuiAnimations;
import dev.gartedex.litecore.gui.GuiEvent;
import dev.gartedex.litecore.gui.InputChatManager;
import dev.gartedex.litecore.gui.InputChatManagerGUI;
import dev.gartedex.litecore.gui.builder.GuiAction;
import dev.gartedex.litecore.gui.builder.GuiBuilder;
import dev.gartedex.litecore.gui.builder.GuiData;
import dev.gartedex.litecore.gui.builder.GuiInterface;
import dev.gartedex.litecore.managers.LanguagesManager;
import dev.gartedex.litecore.managers.LiteItem;
import dev.gartedex.litecore.managers.NumbersManager;
import dev.gartedex.litecore.plugins.economy.EconomyProvider;
import dev.gartedex.litecore.versions.VerItems;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class DropGUI implements GuiInterface {
    int page = 0;
    /**
     * The three ids are kept so that each re-render and each child or parent menu can be rebuilt
     * from the same coordinates.
     */
    String category_id;
    int rarity_id;
    int drop_id;

    /**
     * Only one side is filled: table and rarity when opened from a category, group when rarity_id
     * is -1; action and save test these for null to tell the two cases apart.
     */
    Category table;
    Rarity rarity;
    DropConfig drop;
    GroupDrop group;
    /**
     * Set when the resolved drop was replaced by its cached original, so save() also writes the
     * file that owns that original.
     */
    boolean linked;

    public DropGUI(Player player, String category_id, int rarity_id, int drop_id) {
        this.category_id = category_id;
        this.rarity_id = rarity_id;
        this.drop_id = drop_id;
        GuiData gui_data = new GuiData();
        GuiBuilder builder = LiteCore.pages.getPage("category_drop");

        // rarity_id of -1 means the drop belongs to a drop group, not a category rarity
        if (rarity_id == -1) {
            group = GroupDrop.groups.get(category_id);
            drop = group.drop.get(drop_id);
        } else {
            // Category ids are looked up in the normal map first, then the lava map, then the void
            // map; the first hit wins.
            table = LiteFish.categories.get(category_id);
            if (table == null) {
                table = LiteFish.lava_categories.get(category_id);
            }
            if (table == null) {
                table = LiteFish.void_categories.get(category_id);
            }
            rarity = table.get_rarity(rarity_id);
            drop = rarity.get_drop(drop_id);
        }

        // linked drops are edited through the cached original
        if (drop.link_id != null) {
            drop = LiteFish.cache_drop.get(drop.link_id);
            linked = true;
        }

        // The displayed item is a copy reduced to its minimum amount, so a drop with an amount
        // range shows a single stack size.
        LiteItem drop_item = new LiteItem(drop.get_item());
        drop_item.set_min_amount();

        // A drop without an item gets no %amount% value and the page layout is changed through
        // swap instead.
        if (drop.item == null) {
            builder.swap("7", "0", -1);
        } else {
            gui_data.put("%amount%", drop.get_amount());
        }

        gui_data.put("drop", new LiteItem(drop_item));
        gui_data.put("%drop_name%", drop_item.get_name());
        gui_data.put("%chance%", NumbersManager.getDoubleOrInt(drop.getChance(null)));
        gui_data.put("%health%", String.valueOf(drop.health));
        gui_data.put("%exp%", String.valueOf(drop.exp));
        gui_data.put("%vanilla_experience%", String.valueOf(drop.vanilla_experience));
        // Weight is passed as stored, and it can be null after the weight button's clear action.
        gui_data.put("%weight%", drop.weight);
        if (drop.random_durability) {
            gui_data.put("%durability%", LanguagesManager.lang("tip.on"));
        } else {
            gui_data.put("%durability%", LanguagesManager.lang("tip.off"));
        }
        if (drop.random_enchant) { gui_data.put("%enchant%", LanguagesManager.lang("tip.on")); }
        else { gui_data.put("%enchant%", LanguagesManager.lang("tip.off")); }
        gui_data.put("%price%", EconomyProvider.get_format(drop.price));
        if (LiteFish.config.level_system) { gui_data.put("%level%", drop.get_level_name()); }
        else { gui_data.put("%level%", LanguagesManager.lang("tip.off")); }
        if (drop.catch_info) { gui_data.put("%catch_info%", LanguagesManager.lang("tip.on")); }
        else { gui_data.put("%catch_info%", LanguagesManager.lang("tip.off")); }
        if (drop.rarity_info) { gui_data.put("%rarity_info%", LanguagesManager.lang("tip.on")); }
        else { gui_data.put("%rarity_info%", LanguagesManager.lang("tip.off")); }
        // %rarity% is only filled for drops opened from a category rarity; group drops have no
        // rarity.
        if (rarity != null) {
            gui_data.put("%rarity%", rarity.get_name());
        }
        List<String> conditions = drop.get_conditions();
        // With no conditions the placeholder is set to GuiData.skip rather than an empty string.
        if (conditions.isEmpty()) { gui_data.put("%conditions%", GuiData.skip); }
        else {
            gui_data.put("%conditions%", String.join("\n", conditions));
        }

        gui_data.add_button("drop");
        Inventory inventory = builder.init(gui_data, player);
        player.openInventory(inventory);
        // Maps the opened inventory to this instance so later clicks in it can be looked up and
        // passed to action().
        GuiEvent.inventoryClassMap.put(inventory, this);
    }

    @Override
    public void action(InventoryClickEvent event, String nbt) {
        // Clicks on items without a tag are ignored.
        if (nbt == null) { return; }
        Player player = (Player) event.getWhoClicked();
        if (nbt.equals("conditions")) {
            new ConditionsGUI(player, category_id, rarity_id, drop_id);
        }
        if (nbt.equals("chance")) {
            // The headroom is 100 minus the chance of every drop in the same rarity or group, the
            // drop being edited included. For example with chances 30, 50 and 10 the headroom is
            // 10, so a +20 step only raises this drop from 10 to 20.
            double max_chance = 100;
            if (rarity != null) {
                for (DropConfig d : rarity.get_drop()) {
                    max_chance -= d.getChance(null);
                }
            }
            if (group != null) {
                for (DropConfig d : group.drop) {
                    max_chance -= d.getChance(null);
                }
            }
            GuiAction action = new GuiAction(event);
            // A multiplier of 0 selects typed input; any other value is used directly as the step
            // added to the chance.
            int adder = action.get_multiplier();

            if (adder == 0) {
                InputChatManager inputChatManager = new InputChatManager(30);
                double finalMax_chance = max_chance;
                // The chat reply arrives off the main thread, so the edit is moved back with
                // runTask; the reopen is scheduled 10 ticks later, after that task, and happens
                // even when no message came back.
                inputChatManager.getMessage(player, "DOUBLE").thenAcceptAsync(message -> {
                    if (message != null) Bukkit.getScheduler().runTask(LiteCore.plugin, () -> {
                        double drop_chance = drop.getChance(null);
                        // The typed number is added to the current chance, not assigned: with 20
                        // stored and "5" typed the result is 25, and a negative number lowers it,
                        // never below 0.
                        double chance = Double.parseDouble(message);
                        if (chance > finalMax_chance) { chance = finalMax_chance; }
                        drop_chance += chance;
                        if (drop_chance > 100) { drop_chance = 100; }
                        if (drop_chance < 0) { drop_chance = 0; }
                        drop.setChance(drop_chance);
                        save();
                    });
                    Bukkit.getScheduler().runTaskLater(LiteCore.plugin, () -> new DropGUI(player, category_id, rarity_id, drop_id), 10);
                });
            } else {
                double drop_chance = drop.getChance(null);
                double chance = adder;
                // When the headroom is already used up, a raising click only shows a temporary
                // warning item and the menu is neither saved nor rebuilt.
                if (max_chance == 0 && chance > 0) {
                    GuiAnimations.tempChangeItem(player, event.getCurrentItem(), Material.STRUCTURE_VOID,
                            "<red>Sum of all drop chances cannot exceed 100%");
                    return;
                }
                // The step is capped to the headroom and the final chance is kept within 0 to 100.
                if (chance > max_chance) { chance = max_chance; }
                drop_chance += chance;
                if (drop_chance > 100) { drop_chance = 100; }
                if (drop_chance < 0) { drop_chance = 0; }
                drop.setChance(drop_chance);
                save();
                new DropGUI(player, category_id, rarity_id, drop_id);
            }
        }
        if (nbt.equals("fish_health")) {
            GuiAction action = new GuiAction(event);
            int adder = action.get_multiplier();

            if (adder == 0) {
                InputChatManager inputChatManager = new InputChatManager(30);
                inputChatManager.getMessage(player, "INT").thenAcceptAsync(message -> {
                    if (message != null) Bukkit.getScheduler().runTask(LiteCore.plugin, () -> {
                        // Health is kept at 1 or more on both the typed and the stepped path.
                        drop.health = Integer.parseInt(message);
                        if (drop.health < 1) {
                            drop.health = 1;
                        }
                        save();
                    });
                    Bukkit.getScheduler().runTaskLater(LiteCore.plugin, () -> new DropGUI(player, category_id, rarity_id, drop_id), 10);
                });
            } else {
                drop.health += adder;
                if (drop.health < 1) { drop.health = 1; }
                save();
                new DropGUI(player, category_id, rarity_id, drop_id);
            }
        }
        if (nbt.equals("experience")) {
            GuiAction action = new GuiAction(event);
            int adder = action.get_multiplier();

            if (adder == 0) {
                InputChatManager inputChatManager = new InputChatManager(30);
                inputChatManager.getMessage(player, "INT").thenAcceptAsync(message -> {
                    if (message != null) Bukkit.getScheduler().runTask(LiteCore.plugin, () -> {
                        drop.exp = Integer.parseInt(message);
                        save();
                    });
                    Bukkit.getScheduler().runTaskLater(LiteCore.plugin, () -> new DropGUI(player, category_id, rarity_id, drop_id), 10);
                });
            } else {
                drop.exp += adder;
                // Stepped experience is floored at 0.
                if (drop.exp < 0) { drop.exp = 0; }
                save();
                new DropGUI(player, category_id, rarity_id, drop_id);
            }
        }
        if (nbt.equals("vanilla_experience")) {
            GuiAction action = new GuiAction(event);
            int adder = action.get_multiplier();

            if (adder == 0) {
                InputChatManager inputChatManager = new InputChatManager(30);
                inputChatManager.getMessage(player, "INT").thenAcceptAsync(message -> {
                    if (message != null) Bukkit.getScheduler().runTask(LiteCore.plugin, () -> {
                        drop.vanilla_experience = Integer.parseInt(message);
                        save();
                    });
                    Bukkit.getScheduler().runTaskLater(LiteCore.plugin, () -> new DropGUI(player, category_id, rarity_id, drop_id), 10);
                });
            } else {
                drop.vanilla_experience += adder;
                if (drop.vanilla_experience < 0) { drop.vanilla_experience = 0; }
                save();
                new DropGUI(player, category_id, rarity_id, drop_id);
            }
        }
        if (nbt.equals("weight")) {
            GuiAction action = new GuiAction(event);

            // A left click asks for a new weight; any other click clears it to null.
            if (action.is_left()) {
                InputChatManager inputChatManager = new InputChatManager(30);
                inputChatManager.getMessage(player, "STRING").thenAcceptAsync(message -> {
                    if (message != null) Bukkit.getScheduler().runTask(LiteCore.plugin, () -> {
                        // Only a text that parses as a valid Range is stored, and it is stored in
                        // the form Range.toString() gives, so an invalid reply leaves the weight
                        // unchanged.
                        Range range = new Range(message);
                        if (range.valid) {
                            drop.weight = range.toString();
                            save();
                        }
                    });
                    Bukkit.getScheduler().runTaskLater(LiteCore.plugin, () -> new DropGUI(player, category_id, rarity_id, drop_id), 10);
                });
            } else {
                drop.weight = null;
                save();
                new DropGUI(player, category_id, rarity_id, drop_id);
            }
        }
        if (nbt.equals("random_durability")) {
            drop.random_durability = !drop.random_durability;
            save();
            new DropGUI(player, category_id, rarity_id, drop_id);
        }
        if (nbt.equals("random_enchant")) {
            drop.random_enchant = !drop.random_enchant;
            save();
            new DropGUI(player, category_id, rarity_id, drop_id);
        }
        if (nbt.equals("amount")) {
            GuiAction action = new GuiAction(event);
            int adder = action.get_multiplier();

            if (adder == 0) {
                InputChatManager inputChatManager = new InputChatManager(30);
                inputChatManager.getMessage(player, "STRING").thenAcceptAsync(message -> {
                    if (message != null) Bukkit.getScheduler().runTask(LiteCore.plugin, () -> {
                        Range range = new Range(message);
                        // Typed amounts must be valid and integer ranges; the reply text itself is
                        // stored as the item amount.
                        if (range.valid && range.is_int) {
                            drop.item.amount = message;
                            save();
                        }
                    });
                    Bukkit.getScheduler().runTaskLater(LiteCore.plugin, () -> new DropGUI(player, category_id, rarity_id, drop_id), 10);
                });
            } else {
                // Steps only change a single fixed amount, floored at 0; a stored range is left as
                // it is, but the menu is still rebuilt.
                Range range = new Range(drop.item.amount);
                if (!range.is_range) {
                    range.min += adder;
                    if (range.min < 0) { range.min = 0; }
                    drop.item.amount = range.toString();
                    save();
                }
                new DropGUI(player, category_id, rarity_id, drop_id);
            }
        }
        if (nbt.equals("price")) {
            GuiAction action = new GuiAction(event);
            int adder = action.get_multiplier();

            if (adder == 0) {
                InputChatManager inputChatManager = new InputChatManager(30);
                inputChatManager.getMessage(player, "DOUBLE").thenAcceptAsync(message -> {
                    if (message != null) Bukkit.getScheduler().runTask(LiteCore.plugin, () -> {
                        drop.price = Double.parseDouble(message);
                        save();
                    });
                    Bukkit.getScheduler().runTaskLater(LiteCore.plugin, () -> new DropGUI(player, category_id, rarity_id, drop_id), 10);
                });
            } else {
                // Stepped prices are floored at 0, while a typed price is stored as parsed.
                drop.price += adder;
                if (drop.price < 0) { drop.price = 0; }
                save();
                new DropGUI(player, category_id, rarity_id, drop_id);
            }
        }
        if (nbt.equals("drop")) {
            ItemStack item = event.getCursor();
            // Clicking with an empty cursor hands the player a copy of the drop item at its
            // minimum amount without changing the drop; otherwise the cursor item becomes the new
            // drop item.
            if (item == null || item.getType().isAir()) {
                LiteItem i = new LiteItem(drop.get_item());
                i.set_min_amount();
                player.getInventory().addItem(i.get_item());
                return;
            }
            drop.set_item(item);
            save();
            new DropGUI(player, category_id, rarity_id, drop_id);
        }
        if (nbt.equals("delete")) {
            // The drop is only removed when confirmAction returns true for this click.
            if (GuiAnimations.confirmAction(player, event.getCurrentItem(), Material.STRUCTURE_VOID, LanguagesManager.lang("gui.confirm"))) {
                if (rarity != null) {
                    rarity.delete_drop(drop_id);
                    // The parent menu is opened before save() runs, so it is built from the
                    // container after the removal.
                    new RarityGUI(player, category_id, rarity_id, 0);
                }
                if (group != null) {
                    group.drop.remove(drop_id);
                    new GroupGUI(player, category_id, 0);
                }
                save();
            }
        }
        if (nbt.equals("level")) {
            Map<String, LiteItem> map = new HashMap<>();
            // Level choices are keyed by their position in LevelSystem.levels, starting at 0, so
            // the chosen key parses straight to the stored level index.
            int id = -1;
            for (Level level : LevelSystem.levels) {
                id++;
                LiteItem item = new LiteItem(VerItems.getMaterial("ECHO_SHARD"));
                item.display_name = level.get_display_name();
                map.put(String.valueOf(id), item);
            }
            InputChatManagerGUI input = new InputChatManagerGUI();
            input.getMessage(player, map).thenAcceptAsync(message -> {
                if (message != null) Bukkit.getScheduler().runTask(LiteCore.plugin, () -> {
                    drop.level = Integer.parseInt(message);

                    save();
                });

                // The reopen here uses no delay, unlike the chat prompts above.
                Bukkit.getScheduler().runTaskLater(LiteCore.plugin, () -> new DropGUI(player, category_id, rarity_id, drop_id), 0);
            });
        }
        if (nbt.equals("catch_info")) {
            drop.catch_info = !drop.catch_info;
            save();
            new DropGUI(player, category_id, rarity_id, drop_id);
        }
        if (nbt.equals("rarity_info")) {
            drop.rarity_info = !drop.rarity_info;
            save();
            new DropGUI(player, category_id, rarity_id, drop_id);
        }
        if (nbt.equals("back")) {
            // Back returns to the rarity menu when the drop came from a category, otherwise to the
            // group menu.
            if (rarity != null) {
                new RarityGUI(player, category_id, rarity_id, 0);
            } else {
                new GroupGUI(player, category_id, 0);
            }
        }
    }

    /**
     * Saves whichever container the menu was opened from, and for a linked drop the container
     * of the drop it links to.
     */
    public void save() {
        // Only the container the menu was opened from is non-null, so at most one of these two
        // saves runs.
        if (group != null) {
            group.save();
        }
        if (table != null) {
            table.save();
        }
        // A linked drop was edited through the cache, so the file that holds it is saved too.
        if (linked) drop.save_owner();
    }
}
