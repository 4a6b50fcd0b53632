/*
 * Opens an editor inventory for one modificator, which is either a standalone modificator (MOD) or
 * the one belonging to a bait, custom rod or enchantment. The constructor looks up the owner by id
 * in the LiteFish registry that matches the type and fills the "mod_adder" page's placeholders
 * from the modificator's fields. It empties the slot groups that do not apply to that type, opens
 * the inventory and maps it to this instance in GuiEvent.inventoryClassMap. Each click in action
 * edits a single field on the shared registry objects and persists it through save. It then
 * usually constructs a new ModEntry, so the screen is redrawn from registry state. Chat and
 * chooser input arrives in async callbacks, so the changes are scheduled back onto the server
 * thread before the screen is reopened.
 */
package dev.gartedex.liteFish.gui.editor.mod;

import dev.gartedex.liteFish.LiteFish;
import dev.gartedex.liteFish.data.configs.Bait;
import dev.gartedex.liteFish.data.configs.CustomRod;
import dev.gartedex.liteFish.data.configs.Enchantment;
import dev.gartedex.liteFish.data.configs.Modificator;
import dev.gartedex.liteFish.gui.editor.bait.BaitList;
import dev.gartedex.liteFish.gui.editor.enchantment.EnchantmentList;
import dev.gartedex.liteFish.gui.editor.rods.RodList;
import dev.gartedex.litecore.LiteCore;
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

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;

public class ModEntry implements GuiInterface{
    /**
     * Registry key of the edited object, looked up in the map chosen by type; it is passed on
     * unchanged whenever the screen is rebuilt.
     */
    String id;
    /**
     * The modificator being edited: the owner's get_mod() result for BAIT, ROD and ENCHANTMENT, or
     * the registry entry itself for MOD.
     */
    Modificator modificator;
    Type type;

    /**
     * Only the owner field that matches type is assigned and the other two stay null, so every
     * switch on type reads only its own object.
     */
    CustomRod rod;
    Enchantment ench;
    Bait bait;
    /**
     * Chooses which registry the id is looked up in, which slot groups are emptied and what
     * delete, back and save act on.
     */
    public enum Type{
        BAIT, ROD, ENCHANTMENT, MOD;
    }
    public ModEntry(Player player, String id, Type type){
        this.id = id;
        this.type = type;
        GuiData gui_data = new GuiData();
        // The builder is changed through set_empty before init, so the slot groups emptied below
        // are missing from the opened inventory.
        GuiBuilder builder = LiteCore.pages.getPage("mod_adder");
        if(type==Type.ENCHANTMENT){
            ench = LiteFish.enchantments.get(id);
            modificator = ench.get_mod();
        }
        if(type==Type.BAIT){
            bait = LiteFish.baits.get(id);
            modificator = bait.get_mod();
        }
        if(type==Type.ROD){
            rod = LiteFish.rods.get(id);
            modificator = rod.get_mod();
        }
        if(type==Type.MOD){
            modificator = LiteFish.modificators.get(id);
        }
        // An unknown id, or an owner with no modificator, ends the constructor here, and no
        // inventory is opened or registered.
        if (modificator == null) return;
        LiteItem mod = new LiteItem(Material.HEART_OF_THE_SEA);
        // A modificator without an icon is shown as a STRUCTURE_VOID placeholder with its own
        // label instead.
        if(modificator.icon != null){
            mod = new LiteItem(modificator.icon);
        }else{
            mod = new LiteItem(Material.STRUCTURE_VOID);
            mod.display_name = "<primary>" + "LINK MODIFICATION";
        }

        // A standalone modificator has no owner to link to, so slot group "L" is emptied and the
        // "mod" item is never placed; for the other types the "mod" item is what the "mod" click
        // handler below responds to.
        if(type==Type.MOD){
            builder.set_empty("L");
        }else{
            gui_data.put("mod", mod);
        }

        LiteItem icon = new LiteItem(Material.PAPER);
        // BAIT empties "R" but fills %durability%, ROD empties "T" but fills %slots%, and
        // ENCHANTMENT and MOD empty both groups. The icon for each type is its own item.
        switch (type){
            case BAIT:
                icon = new LiteItem(bait.item);
                gui_data.put("%type%", LanguagesManager.lang("lang.bait"));
                gui_data.put("%name%", bait.file_name);
                builder.set_empty("R");
                gui_data.put("%durability%", bait.durability);
                break;
            case ROD:
                icon = new LiteItem(rod.item);
                gui_data.put("%type%", LanguagesManager.lang("lang.custom_rod"));
                gui_data.put("%name%", rod.file_name);
                gui_data.put("%slots%", rod.slots);
                builder.set_empty("T");
                break;
            case ENCHANTMENT:
                icon = new LiteItem(ench.get_item());
                gui_data.put("%type%", LanguagesManager.lang("lang.enchantment"));
                gui_data.put("%name%", ench.file_name);
                builder.set_empty("R");
                builder.set_empty("T");
                break;
            case MOD:
                icon = new LiteItem(modificator.icon);
                gui_data.put("%type%", LanguagesManager.lang("lang.modificator"));
                gui_data.put("%name%", modificator.file_name);
                builder.set_empty("R");
                builder.set_empty("T");
                break;
        }
        gui_data.put("icon", icon);

        gui_data.put("%mod_name%", modificator.file_name);

        // time and luck_inc are assigned from Double.parseDouble below, so they go through
        // NumbersManager.getDoubleOrInt, while the integer fields use String.valueOf.
        gui_data.put("%size_inc%", String.valueOf(modificator.size_inc));
        gui_data.put("%speed_inc%", String.valueOf(modificator.speed_inc));
        gui_data.put("%time%", NumbersManager.getDoubleOrInt(modificator.time));
        gui_data.put("%player_health%", String.valueOf(modificator.player_health));
        gui_data.put("%drop_inc%", String.valueOf(modificator.drop_inc));
        gui_data.put("%luck_inc%", NumbersManager.getDoubleOrInt(modificator.luck_inc));
        gui_data.put("%bobber_amount%", String.valueOf(modificator.bobber_amount));
        gui_data.put("%drop_health%", String.valueOf(modificator.drop_health));

        // The boolean is shown as the localized "tip.on" or "tip.off" text rather than as true or
        // false.
        if(modificator.auto_fishing){
            gui_data.put("%auto_fishing%", LanguagesManager.lang("tip.on"));
        }else{
            gui_data.put("%auto_fishing%", LanguagesManager.lang("tip.off"));
        }

        // The inventory is opened first and then mapped to this instance, so the GuiEvent map
        // holds the current editor for this inventory.
        Inventory inventory = builder.init(gui_data, player);
        player.openInventory(inventory);
        GuiEvent.inventoryClassMap.put(inventory, this);

    }

    @Override
    public void action(InventoryClickEvent event, String nbt){
        if(nbt == null) return;
        Player player = (Player)event.getWhoClicked();

        // If confirmAction returns false, execution falls through to the other checks, none of
        // which match "delete", so nothing changes.
        if(nbt.equals("delete")){
            if(GuiAnimations.confirmAction(
                    player,
                    event.getCurrentItem(),
                    Material.STRUCTURE_VOID,
                    LanguagesManager.lang("gui.confirm")
            )) {
                // Only a standalone modificator has a file of its own to delete here; one linked
                // to a bait, rod or enchantment is shared and stays.
                switch (type) {
                    // Each branch removes the object from its registry, deletes its stored data
                    // and then opens that type's list at page 0.
                    case BAIT:
                        LiteFish.baits.remove(bait.get_id());
                        bait.delete();
                        new BaitList(player, 0);
                        break;
                    case ENCHANTMENT:
                        LiteFish.enchantments.remove(ench.get_id());
                        ench.delete();
                        new EnchantmentList(player, 0);
                        break;
                    case MOD:
                        LiteFish.modificators.remove(modificator.get_id());
                        modificator.delete();
                        new ModList(player, 0);
                        break;
                    case ROD:
                        LiteFish.rods.remove(rod.get_id());
                        rod.delete();
                        new RodList(player, 0);
                        break;
                }
                return;
            }
        }

        // With no item inserted, the click hands the player a copy of the stored item. With an
        // item on the cursor, that item replaces the stored one and the screen is rebuilt.
        if(nbt.equals("icon")) {
            GuiAction action = new GuiAction(event);
            if (!action.has_insert()) {
                switch (type) {
                    case BAIT:
                        player.getInventory().addItem(bait.item.get_item());
                        break;
                    case ROD:
                        // For rods, a right-click gives the plain base item, and any other click
                        // gives the finished rod from rod.get_item().
                        if (action.is_right()) {
                            player.getInventory().addItem(rod.item.get_item());
                        } else {
                            player.getInventory().addItem(rod.get_item());
                        }
                        break;
                    case ENCHANTMENT:
                        player.getInventory().addItem(ench.get_item());
                        break;
                    case MOD:
                        player.getInventory().addItem(modificator.icon.get_item());
                        break;
                }}else{
                switch (type) {
                    case BAIT:
                        bait.item = new LiteItem(action.get_cursor());
                        bait.save();
                        break;
                    case ROD:
                        rod.item = new LiteItem(action.get_cursor());
                        rod.save();
                        break;
                    case ENCHANTMENT:
                        // Only an enchanted book with at least one stored enchantment is accepted;
                        // otherwise the method returns without saving or rebuilding.
                        ItemStack book = action.get_cursor();
                        if (book.getType() != Material.ENCHANTED_BOOK) return;

                        EnchantmentStorageMeta meta = (EnchantmentStorageMeta) book.getItemMeta();
                        if (meta == null || meta.getStoredEnchants().isEmpty()) return;

                        // Only the first entry returned by the stored-enchantment map is used. For
                        // example, a book holding Sharpness V sets name to "sharpness" (the key
                        // part of the namespaced key) and level to 5.
                        Map.Entry<org.bukkit.enchantments.Enchantment, Integer> first = meta.getStoredEnchants().entrySet().iterator().next();
                        org.bukkit.enchantments.Enchantment enchantment = first.getKey();
                        int level = first.getValue();
                        String enchantName = enchantment.getKey().getKey();
                        ench.level = level;
                        ench.name = enchantName;
                        ench.save();
                        break;
                    case MOD:
                        modificator.icon = new LiteItem(action.get_cursor());
                        modificator.save();
                        break;
                }
                // The rebuild happens only on the insert path; handing out an item leaves the
                // current screen open.
                new ModEntry(player, id, type);
            }
        }

        // Each numeric field follows the same pattern. get_multiplier gives the step for this
        // click kind, and 0 means the player types an exact value in chat instead. For example, a
        // step of 5 on durability 20 stores 25 and reopens at once.
        if(nbt.equals("durability")){
            GuiAction action = new GuiAction(event);
            int adder = action.get_multiplier();
            if(adder==0){
                InputChatManager inputChatManager = new InputChatManager(30);
                // The chat callback runs asynchronously, so the write and save are queued with
                // runTask onto the main thread. The reopen is queued 10 ticks later even when no
                // message arrived, so the player returns to the editor either way.
                inputChatManager.getMessage(player, "INT").thenAcceptAsync(message -> {
                    if (message != null) Bukkit.getScheduler().runTask(LiteCore.plugin, () -> {
                        // The field on the bait owner is written, then save() persists that owner
                        // plus any linked shared modificator.
                        bait.durability = Integer.parseInt(message);
                        save();
                    });
                    Bukkit.getScheduler().runTaskLater(LiteCore.plugin, () -> new ModEntry(player, id, type), 10L);

                });
            }else{
                // The step may be negative, so the value can go down as well as up.
                bait.durability+=adder;
                save();
                new ModEntry(player, id, type);
            }
        }

        // Same chat-or-step pattern as durability, but it writes rod.slots.
        if(nbt.equals("slots")){
            GuiAction action = new GuiAction(event);
            int adder = action.get_multiplier();
            if(adder==0){
                InputChatManager inputChatManager = new InputChatManager(30);
                inputChatManager.getMessage(player, "INT").thenAcceptAsync(message -> {
                    if (message != null) Bukkit.getScheduler().runTask(LiteCore.plugin, () -> {
                        rod.slots = Integer.parseInt(message);
                        save();
                    });
                    Bukkit.getScheduler().runTaskLater(LiteCore.plugin, () -> new ModEntry(player, id, type), 10L);
                });
            }else{
                rod.slots+=adder;
                save();
                new ModEntry(player, id, type);
            }
        }
        // Same chat-or-step pattern, applied to the modificator's size_inc; ownership decides
        // which file save() writes.
        if(nbt.equals("size_inc") ){
            GuiAction action = new GuiAction(event);
            int adder = action.get_multiplier();
            if(adder==0){
                InputChatManager inputChatManager = new InputChatManager(30);
                inputChatManager.getMessage(player, "INT").thenAcceptAsync(message -> {
                    if (message != null) Bukkit.getScheduler().runTask(LiteCore.plugin, () -> {
                        modificator.size_inc = Integer.parseInt(message);
                        save();
                    });
                    Bukkit.getScheduler().runTaskLater(LiteCore.plugin, () -> new ModEntry(player, id, type),10L);

                });
            }else{
                modificator.size_inc+=adder;
                save();
                new ModEntry(player, id, type);
            }
        }

        // time asks for "DOUBLE" input and parses a double; the integer step is added to that
        // double in the step branch.
        if(nbt.equals("time") ){
            GuiAction action = new GuiAction(event);
            int adder = action.get_multiplier();
            if(adder==0){
                InputChatManager inputChatManager = new InputChatManager(30);
                inputChatManager.getMessage(player, "DOUBLE").thenAcceptAsync(message -> {
                    if (message != null) Bukkit.getScheduler().runTask(LiteCore.plugin, () -> {
                        modificator.time = Double.parseDouble(message);
                        save();
                    });
                    Bukkit.getScheduler().runTaskLater(LiteCore.plugin, () -> new ModEntry(player, id, type),10L);

                });
            }else{
                // Example: time 1.5 with a step of 1 becomes 2.5.
                modificator.time+=adder;
                save();
                new ModEntry(player, id, type);
            }
        }

        // Same integer chat-or-step pattern for speed_inc.
        if(nbt.equals("speed_inc") ){
            GuiAction action = new GuiAction(event);
            int adder = action.get_multiplier();
            if(adder==0){
                InputChatManager inputChatManager = new InputChatManager(30);
                inputChatManager.getMessage(player, "INT").thenAcceptAsync(message -> {
                    if (message != null) Bukkit.getScheduler().runTask(LiteCore.plugin, () -> {
                        modificator.speed_inc = Integer.parseInt(message);
                        save();
                    });
                    Bukkit.getScheduler().runTaskLater(LiteCore.plugin, () -> new ModEntry(player, id, type),10L);

                });
            }else{
                modificator.speed_inc+=adder;
                save();
                new ModEntry(player, id, type);
            }
        }

        // Same integer chat-or-step pattern for player_health.
        if(nbt.equals("player_health") ){
            GuiAction action = new GuiAction(event);
            int adder = action.get_multiplier();
            if(adder==0){
                InputChatManager inputChatManager = new InputChatManager(30);
                inputChatManager.getMessage(player, "INT").thenAcceptAsync(message -> {
                    if (message != null) Bukkit.getScheduler().runTask(LiteCore.plugin, () -> {
                        modificator.player_health = Integer.parseInt(message);
                        save();
                    });
                    Bukkit.getScheduler().runTaskLater(LiteCore.plugin, () -> new ModEntry(player, id, type),10L);
                });
            }else{
                modificator.player_health+=adder;
                save();
                new ModEntry(player, id, type);
            }
        }

        // Same integer chat-or-step pattern for drop_inc.
        if(nbt.equals("drop_inc") ){
            GuiAction action = new GuiAction(event);
            int adder = action.get_multiplier();
            if(adder==0){
                InputChatManager inputChatManager = new InputChatManager(30);
                inputChatManager.getMessage(player, "INT").thenAcceptAsync(message -> {
                    if (message != null) Bukkit.getScheduler().runTask(LiteCore.plugin, () -> {
                        modificator.drop_inc = Integer.parseInt(message);
                        save();
                    });
                    Bukkit.getScheduler().runTaskLater(LiteCore.plugin, () -> new ModEntry(player, id, type),10L);
                });
            }else{
                modificator.drop_inc+=adder;
                save();
                new ModEntry(player, id, type);
            }
        }
        // luck_inc, like time, takes "DOUBLE" input and is shown through getDoubleOrInt.
        if(nbt.equals("luck_inc") ){
            GuiAction action = new GuiAction(event);
            int adder = action.get_multiplier();
            if(adder==0){
                InputChatManager inputChatManager = new InputChatManager(30);
                inputChatManager.getMessage(player, "DOUBLE").thenAcceptAsync(message -> {
                    if (message != null) Bukkit.getScheduler().runTask(LiteCore.plugin, () -> {
                        modificator.luck_inc = Double.parseDouble(message);
                        save();
                    });
                    Bukkit.getScheduler().runTaskLater(LiteCore.plugin, () -> new ModEntry(player, id, type),10L);
                });
            }else{
                modificator.luck_inc+=adder;
                save();
                new ModEntry(player, id, type);
            }
        }
        // Same integer chat-or-step pattern for drop_health.
        if(nbt.equals("drop_health") ){
            GuiAction action = new GuiAction(event);
            int adder = action.get_multiplier();
            if(adder==0) {
                InputChatManager inputChatManager = new InputChatManager(30);
                inputChatManager.getMessage(player, "INT").thenAcceptAsync(message -> {
                    if (message != null) Bukkit.getScheduler().runTask(LiteCore.plugin, () -> {
                        modificator.drop_health = Integer.parseInt(message);
                        save();
                    });
                    Bukkit.getScheduler().runTaskLater(LiteCore.plugin, () -> new ModEntry(player, id, type),10L);

                });
            }else{
                modificator.drop_health+=adder;
                save();
                new ModEntry(player, id, type);
            }
        }

        // Same integer chat-or-step pattern for bobber_amount.
        if(nbt.equals("bobber_amount")) {
            GuiAction action = new GuiAction(event);
            int adder = action.get_multiplier();
            if(adder==0) {
                InputChatManager inputChatManager = new InputChatManager(30);
                inputChatManager.getMessage(player, "INT").thenAcceptAsync(message -> {
                    if (message != null) Bukkit.getScheduler().runTask(LiteCore.plugin, () -> {
                        modificator.bobber_amount = Integer.parseInt(message);
                        save();
                    });
                    Bukkit.getScheduler().runTaskLater(LiteCore.plugin, () -> new ModEntry(player, id, type), 10L);
                });
            }else{
                modificator.bobber_amount+=adder;
                save();
                new ModEntry(player, id, type);
            }
        }

        // A plain toggle with no step or chat input; each click flips the flag and saves it.
        if(nbt.equals("auto_fishing")) {
            modificator.auto_fishing = !modificator.auto_fishing;
            save();
            new ModEntry(player, id, type);
        }

        // A right-click detaches the owner from any shared modificator: mod_id is cleared and a
        // fresh inline Modificator(true) is attached. MOD has no case here, so for a standalone
        // modificator the click only reopens the screen.
        if(nbt.equals("mod")){
            if(event.isRightClick()){
                switch (type){
                    case BAIT:
                        bait.mod_id = null;
                        bait.modificator = new Modificator(true);
                        bait.save();
                        break;
                    case ROD:
                        rod.mod_id = null;
                        rod.modificator = new Modificator(true);
                        rod.save();
                        break;
                    case ENCHANTMENT:
                        ench.mod_id = null;
                        ench.modificator = new Modificator(true);
                        ench.save();
                        break;
                }
                new ModEntry(player, id, type);
                return;
            }


            // Any other click opens a chooser listing every registered modificator. Each choice is
            // keyed by its registry id and shows its icon renamed to its file name.
            Map<String, LiteItem> map = new HashMap<>();
            for(Map.Entry<String, Modificator> entry : LiteFish.modificators.entrySet()){
                LiteItem m = new LiteItem(entry.getValue().icon);
                m.display_name = "<primary>" + entry.getValue().file_name;
                map.put(entry.getKey(), m);
            }
            InputChatManagerGUI input = new InputChatManagerGUI();
            // The selected registry id becomes the owner's mod_id and the inline modificator is
            // dropped, so the owner now refers to the shared one by id.
            input.getMessage(player, map).thenAcceptAsync(message -> {
                if(message != null) Bukkit.getScheduler().runTask(LiteCore.plugin, () -> {
                    switch (type){
                        case BAIT:
                            bait.mod_id = message;
                            bait.modificator = null;
                            bait.save();
                            break;
                        case ROD:
                            rod.mod_id = message;
                            rod.modificator = null;
                            rod.save();
                            break;
                        case ENCHANTMENT:
                            ench.mod_id = message;
                            ench.modificator = null;
                            ench.save();
                            break;
                    }
                });
                // The reopen is queued with no delay, even when the chooser returns null.
                Bukkit.getScheduler().runTaskLater(LiteCore.plugin, () -> new ModEntry(player, id, type), 0L);
            });
        }

        // Returns to the list screen for the current type, always at page 0.
        if(nbt.equals("back")){
            switch (type){
                case ROD:
                    new RodList(player, 0);
                    break;
                case ENCHANTMENT:
                    new EnchantmentList(player, 0);
                    break;
                case BAIT:
                    new BaitList(player, 0);
                    break;
                case MOD:
                    new ModList(player, 0);
                    break;
            }
        }
    }

    /**
     * Persists the owner of the current type; for MOD this is the modificator itself.
     */
    public void save(){
        switch (type){
            case BAIT:
                bait.save();
                break;
            case ROD:
                rod.save();
                break;
            case ENCHANTMENT:
                ench.save();
                break;
            case MOD:
                modificator.save();
                break;
        }
        // A shared modificator linked through mod_id has its own file; an inline one has no
        // file name.
        if (type != Type.MOD && modificator.file_name != null) modificator.save();
    }

}
