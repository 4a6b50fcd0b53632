/*
 * Builds and handles an inventory editor for one trap config taken from LiteFish.trap_configs. The
 * constructor fills a GuiData with the trap's item, file name, category, formatted catch time,
 * storage size and level, then renders the "trap" page, opens it and registers itself in
 * GuiEvent.inventoryClassMap so later clicks reach action. action dispatches on the clicked item's
 * nbt tag. Each edit changes the shared TrapConfig, saves it and opens a fresh TrapEditor so the
 * page shows the new values. Chat and selector input arrive asynchronously, so their writes are
 * moved back onto the server thread through the Bukkit scheduler.
 */
package dev.gartedex.liteFish.gui.editor.trap;

import dev.gartedex.liteFish.LiteFish;
import dev.gartedex.liteFish.data.configs.Category;
import dev.gartedex.liteFish.data.configs.TrapConfig;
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

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class TrapEditor implements GuiInterface
{
    /**
     * Key of the trap in LiteFish.trap_configs. It is kept so the editor can rebuild itself and
     * can remove the entry on delete.
     */
    String trap_id;
    /**
     * The instance returned by the map, edited in place, so changes are visible through
     * LiteFish.trap_configs without putting it back.
     */
    TrapConfig trap;

    public TrapEditor(Player player, String trap_id)
    {
        this.trap_id = trap_id;

        GuiData gui_data = new GuiData();
        GuiBuilder builder = LiteCore.pages.getPage("trap");

        trap = LiteFish.trap_configs.get(trap_id);
        // An unknown id returns before anything is opened. trap stays null and the player's
        // current view is left unchanged.
        if (trap == null)
        { return; }

        LiteItem item = new LiteItem(trap.item);
        gui_data.put("trap",item);
        gui_data.put("%trap_name%", trap.file_name + ".json");

        // A missing category is shown as the literal text "null". The "link" slot only gets an
        // icon when the id resolves to a Category.
        if(trap.category_id == null)
        { gui_data.put("%category_name%", "null"); }
        else
        {
            gui_data.put("%category_name%", trap.category_id);
            Category category = Category.get_category(trap.category_id);
            if (category != null)
            {
                gui_data.put("link", new LiteItem(category.get_icon()));
            }
        }

        // catch_time goes through TimeManager.formatTime, while storage size and level become
        // strings by concatenation with "".
        gui_data.put("%time%", TimeManager.formatTime(trap.catch_time));
        gui_data.put("%storage%", trap.storage_size + "");
        gui_data.put("%level%", trap.level + "");

        Inventory inventory = builder.init(gui_data, player);

        player.openInventory(inventory);
        // Maps this exact inventory to this handler. Every reopen creates and registers a new
        // editor instance.
        GuiEvent.inventoryClassMap.put(inventory, this);
    }

    @Override
    public void action(InventoryClickEvent event, String nbt)
    {
        // A null tag means the clicked slot carries no button id, so the click is ignored.
        if(nbt == null)
        { return; }
        Player player = (Player) event.getWhoClicked();

        // Deletion runs only when confirmAction returns true. The entry leaves the map before
        // delete is called, and the player goes back to page 0 of TrapList.
        if(nbt.equals("delete") && GuiAnimations.confirmAction(player, event.getCurrentItem(), Material.STRUCTURE_VOID, LanguagesManager.lang("gui.confirm")))
        {
            LiteFish.trap_configs.remove(trap_id);
            trap.delete();
            new TrapList(player, 0);
            return;
        }

        if(nbt.equals("time"))
        {
            GuiAction action = new GuiAction(event);
            int adder = action.get_multiplier();
            // A drop click asks for an integer in chat, passing 30 to InputChatManager. Any other
            // click adds the click's multiplier. For example, catch_time 3 with multiplier -5
            // gives -2, which is clamped to 0.
            if(action.is_drop())
            {
                InputChatManager inputChatManager = new InputChatManager(30);
                inputChatManager.getMessage(player, "INT").thenAcceptAsync(message ->
                {
                    // The callback runs off the main thread, so the field write and save are
                    // scheduled with runTask. The editor is reopened 10 ticks later even when the
                    // message is null, which restores the view.
                    if(message != null) Bukkit.getScheduler().runTask(LiteCore.plugin, () ->
                    {
                        trap.catch_time = Integer.parseInt(message);
                        trap.save();
                    });
                    Bukkit.getScheduler().runTaskLater(LiteCore.plugin, () -> new TrapEditor(player, trap_id), 10L);
                });
            }
            else
            {
                trap.catch_time += adder;
                if (trap.catch_time < 0)
                { trap.catch_time = 0; }
                trap.save();
                new TrapEditor(player, trap_id);
            }
        }

        // Level has only the additive path, with no chat input. Results below zero are clamped to
        // 0.
        if(nbt.equals("level"))
        {
            GuiAction action = new GuiAction(event);
            int adder = action.get_multiplier();

            trap.level += adder;
            if (trap.level < 0)
            { trap.level = 0; }
            trap.save();
            new TrapEditor(player, trap_id);
        }

        if(nbt.equals("storage"))
        {
            GuiAction action = new GuiAction(event);
            int adder = action.get_multiplier();

            // Same pattern as time: a drop click takes a typed value, and any other click adds the
            // multiplier and clamps at 0. For example, 100 with multiplier -200 becomes 0.
            if(action.is_drop())
            {
                InputChatManager inputChatManager = new InputChatManager(30);
                inputChatManager.getMessage(player, "INT").thenAcceptAsync(message ->
                {
                    if(message != null) Bukkit.getScheduler().runTask(LiteCore.plugin, () ->
                    {
                        trap.storage_size = Integer.parseInt(message);
                        trap.save();
                    });
                    Bukkit.getScheduler().runTaskLater(LiteCore.plugin, () -> new TrapEditor(player, trap_id), 10L);
                });
            }
            else
            {
                trap.storage_size += adder;
                if (trap.storage_size < 0)
                { trap.storage_size = 0; }
                trap.save();
                new TrapEditor(player, trap_id);
            }
        }

        if(nbt.equals("trap"))
        {
            GuiAction action = new GuiAction(event);
            // With an empty cursor the player receives the trap's item. With an item on the
            // cursor, that item becomes the trap's new item.
            if(!action.has_insert())
            {
                player.getInventory().addItem(new ItemStack[]{trap.item.get_item()});
            }
            else
            {
                trap.item = new LiteItem(action.get_cursor());
                new TrapEditor(player, trap_id);
                trap.save();
            }
        }

        if(nbt.equals("link"))
        {
            // A right click clears the category link. Any other click opens a selector listing
            // every known category.
            if(event.isRightClick())
            {
                trap.category_id = null;
                trap.save();
                new TrapEditor(player, trap_id);
                return;
            }

            // The LinkedHashMap keeps the order normal, lava, then void. A key found in several
            // maps keeps its first position but ends up with the icon from the later map.
            Map<String, LiteItem> map = new LinkedHashMap<>();

            for(Map.Entry<String, Category> entry : LiteFish.categories.entrySet())
            {
                Category category = entry.getValue();
                map.put(entry.getKey(), new LiteItem(category.get_icon()));
            }

            for(Map.Entry<String, Category> entry : LiteFish.lava_categories.entrySet())
            {
                Category category = entry.getValue();
                map.put(entry.getKey(), new LiteItem(category.get_icon()));
            }

            for(Map.Entry<String, Category> entry : LiteFish.void_categories.entrySet())
            {
                Category category = entry.getValue();
                map.put(entry.getKey(), new LiteItem(category.get_icon()));
            }

            InputChatManagerGUI inputChatManagerGUI = new InputChatManagerGUI();
            inputChatManagerGUI.getMessage(player, map).thenAcceptAsync(message ->
            {
                if(message != null) Bukkit.getScheduler().runTask(LiteCore.plugin, () ->
                {
                    trap.category_id = message;
                    trap.save();
                });
                // The reopen has no delay here, unlike the 10-tick delay used after chat input.
                Bukkit.getScheduler().runTaskLater(LiteCore.plugin, () -> new TrapEditor(player, trap_id), 0L);
            });
        }

        if(nbt.equals("back"))
        { new TrapList(player, 0); }
    }
}
