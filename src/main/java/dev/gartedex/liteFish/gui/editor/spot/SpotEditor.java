/*
 * Turns clicks in a spot's editor inventory into edits of that SpotConfig's modifier, animation,
 * category, time, storage or icon, or into its deletion. The constructor fills placeholders and
 * icons from the spot and opens the "spot" page. action then edits the spot object fetched at
 * construction, the same object held in LiteFish.spot_configs. Edits that need a chat or picker
 * answer finish in a scheduled task and reopen a new editor, while direct edits save and reopen at
 * once. A right click on the modifier, animation or category slot clears that value.
 */
package dev.gartedex.liteFish.gui.editor.spot;

import dev.gartedex.liteFish.LiteFish;
import dev.gartedex.liteFish.data.configs.Category;
import dev.gartedex.liteFish.data.configs.Modificator;
import dev.gartedex.liteFish.data.configs.SpotConfig;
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
import dev.gartedex.litecore.managers.TimeManager;
import dev.gartedex.litecore.managers.animation.LiteAnim;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Editor for one SpotConfig, looked up by spot_id in LiteFish.spot_configs. Every change is saved
 * at once and the editor reopened to show it.
 */
public class SpotEditor implements GuiInterface{

    String spot_id;
    /**
     * Fetched once in the constructor and kept for action; it is the map's own object, so setting
     * its fields changes the stored config.
     */
    SpotConfig spot;

    public SpotEditor(Player player, String spot_id){
        this.spot_id = spot_id;

        GuiData gui_data = new GuiData();
        GuiBuilder builder = LiteCore.pages.getPage("spot");

        spot = LiteFish.spot_configs.get(spot_id);

        // With an unknown id nothing is opened or registered, so action never runs with a null
        // spot.
        if (spot == null){
            return;
        }

        LiteItem item = new LiteItem(spot.item);

        gui_data.put("spot", item);
        gui_data.put("%animation%", LiteCore.get_animation_name(spot.animation));
        gui_data.put("%mod_name%", spot.modificator_id);
        gui_data.put("%spot_name%", spot.file_name+".json");
        // Without a category the text "null" is shown and no "link" icon is put. With an id that
        // Category.get_category cannot resolve, the id is shown but there is still no icon.
        if (spot.category_id == null){
            gui_data.put("%category_name%", "null");
        }
        else{
            gui_data.put("%category_name%", spot.category_id);
            Category category = Category.get_category(spot.category_id);
            if (category != null){
                gui_data.put("link", new LiteItem(category.get_icon()));
            }
        }
        gui_data.put("%time%", TimeManager.formatTime(spot.time));
        gui_data.put("%storage%", spot.storage+"");
        
        Inventory inventory = builder.init(gui_data, player);
        player.openInventory(inventory);
        GuiEvent.inventoryClassMap.put(inventory, this);
    }

    @Override
    public void action(InventoryClickEvent event, String nbt) {
        if (nbt == null)
            return;
        
        Player player = (Player) event.getWhoClicked();

        if (nbt.equals("mod")){
            if (event.isRightClick()){
                spot.modificator_id = null;
                spot.save();
                // Clearing saves, reopens and returns at once, so the picker below is never opened
                // on a right click.
                new SpotEditor(player, spot_id);
                return;
            }

            // Picker entries are keyed by modifier id and labelled with each modifier's file_name;
            // a HashMap gives them no fixed order.
            Map<String, LiteItem> map = new HashMap<>();

            for (Map.Entry<String, Modificator> entry : LiteFish.modificators.entrySet()) {
                LiteItem m = new LiteItem(entry.getValue().icon);
                m.display_name = "<primary>"+entry.getValue().file_name;
                map.put(entry.getKey(), m);
            }

            InputChatManagerGUI input = new InputChatManagerGUI();
            // The callback runs off the main thread, so the field write and save and the reopened
            // editor go through scheduled tasks. A null reply leaves the value unchanged but still
            // reopens the editor.
            input.getMessage(player, map).thenAcceptAsync(message -> {
            
                // Проверяем, что результат не null
                if (message != null) Bukkit.getScheduler().runTask(LiteCore.plugin, () -> {
                    spot.modificator_id = message;
                    spot.save();
                }); 
                // Выполнение на главном потоке сервера
                Bukkit.getScheduler().runTaskLater(LiteCore.plugin, () -> new SpotEditor(player, spot_id), 0L);
            });
        }

        if (nbt.equals("animation")){
            if (event.isRightClick()){
                spot.animation = null;
                spot.save();
                new SpotEditor(player, spot_id);
                return;
            }
            InputChatManagerGUI inputChatManagerGUI = new InputChatManagerGUI();
            inputChatManagerGUI.getMessage(player, InputChatManagerGUI.Type.ANIMATION).thenAcceptAsync(message -> {
                // Проверяем, что результат не null
                if (message != null) Bukkit.getScheduler().runTask(LiteCore.plugin, () -> {
                    
                    // Only the id of the new LiteAnim is set from the reply, and it replaces any
                    // previous animation object.
                    LiteAnim anim = new LiteAnim();
                    anim.id = message;
                    spot.animation = anim;
                    spot.save();
                }); 
                // Выполнение на главном потоке сервера
                Bukkit.getScheduler().runTaskLater(LiteCore.plugin, () -> new SpotEditor(player, spot_id), 0L);
            });
        }

        if (nbt.equals("delete")){
            // Without confirmation this click does nothing else. When confirmed, the spot leaves
            // the map before spot.delete() runs, and the list opens at page 0.
            if (GuiAnimations.confirmAction(player, event.getCurrentItem(), Material.STRUCTURE_VOID, LanguagesManager.lang("gui.confirm"))){
                LiteFish.spot_configs.remove(spot_id);
                spot.delete();
                new SpotList(player, 0);
                return;
            }

        }

        if (nbt.equals("time")){
            GuiAction action = new GuiAction(event);
            // The step size comes from the click through get_multiplier and is used only when the
            // click is not a drop.
            int adder = action.get_multiplier();
            if (action.is_drop()){
                // A drop asks for a whole number in chat instead. The answer is parsed with
                // Integer.parseInt, and the editor reopens 10 ticks later, where the picker
                // branches use 0.
                InputChatManager inputChatManager = new InputChatManager(30);
                inputChatManager.getMessage(player, "INT").thenAcceptAsync(message -> {
                    // Проверяем, что результат не null
                    if (message != null) Bukkit.getScheduler().runTask(LiteCore.plugin, () -> {
                        spot.time = Integer.parseInt(message);
                        spot.save();
                    }); 
                    // Выполнение на главном потоке сервера
                    Bukkit.getScheduler().runTaskLater(LiteCore.plugin, () -> new SpotEditor(player, spot_id), 10L);
                });
            }
            else{
                spot.time += adder;
                // Time never stays below zero after a step: time 5 with a step of -10 gives -5,
                // then 0.
                if (spot.time < 0)
                    spot.time = 0;
                
                spot.save();
                new SpotEditor(player, spot_id);
            }
        }

        if (nbt.equals("storage")){
            GuiAction action = new GuiAction(event);
            int adder = action.get_multiplier();
            if (action.is_drop()){
                InputChatManager inputChatManager = new InputChatManager(30);
                inputChatManager.getMessage(player, "INT").thenAcceptAsync(message -> {
                    // Проверяем, что результат не null
                    if (message != null) Bukkit.getScheduler().runTask(LiteCore.plugin, () -> {
                        spot.storage = Integer.parseInt(message);
                        spot.save();
                    }); 
                    // Выполнение на главном потоке сервера
                    Bukkit.getScheduler().runTaskLater(LiteCore.plugin, () -> new SpotEditor(player, spot_id), 10L);
                });
            }
            else{
                // Storage follows the same clamp as time: a step that would leave it negative sets
                // it to 0.
                spot.storage += adder;
                if (spot.storage < 0)
                    spot.storage = 0;
                
                spot.save();
                new SpotEditor(player, spot_id);
            }
        }

        if (nbt.equals("spot")){

            GuiAction action = new GuiAction(event);

            // Without a cursor item the click gives the player the ItemStack from
            // spot.item.get_item(); with one, the cursor item becomes the new icon.
            if (!action.has_insert()){
                player.getInventory().addItem(new ItemStack[]{spot.item.get_item()});
            }
            else{
                spot.item = new LiteItem(action.get_cursor());
                // Reopening before save still shows the new icon, because the reopened editor
                // reads the same spot object that was just changed.
                new SpotEditor(player, spot_id);
                spot.save();
            }
        }

        if (nbt.equals("link")){
            if (event.isRightClick()){
                spot.category_id = null;
                spot.save();
                new SpotEditor(player, spot_id);
                return;
            }
            // A LinkedHashMap keeps the picker in order: plain, then lava, then void categories. A
            // key found in more than one map keeps its first position but takes the later icon.
            Map<String, LiteItem> map = new LinkedHashMap<>();

            for (Map.Entry<String, Category> entry : LiteFish.categories.entrySet()) {
                Category category = entry.getValue();
                map.put(entry.getKey(), new LiteItem(category.get_icon()));
            }

            for (Map.Entry<String, Category> entry : LiteFish.lava_categories.entrySet()) {
                Category category = entry.getValue();
                map.put(entry.getKey(), new LiteItem(category.get_icon()));
            }

            for (Map.Entry<String, Category> entry : LiteFish.void_categories.entrySet()) {
                Category category = entry.getValue();
                map.put(entry.getKey(), new LiteItem(category.get_icon()));
            }

            InputChatManagerGUI inputChatManagerGUI = new InputChatManagerGUI();
            inputChatManagerGUI.getMessage(player, map).thenAcceptAsync(message -> {
                // Проверяем, что результат не null
                if (message != null) Bukkit.getScheduler().runTask(LiteCore.plugin, () -> {
                    spot.category_id = message;
                    spot.save();
                }); 
                // Выполнение на главном потоке сервера
                Bukkit.getScheduler().runTaskLater(LiteCore.plugin, () -> new SpotEditor(player, spot_id), 0L);
            });
        }



        if (nbt.equals("back")){
            // Back always goes to the first page of the spot list, whatever page the editor was
            // opened from.
            new SpotList(player, 0);
        }
    }
}
