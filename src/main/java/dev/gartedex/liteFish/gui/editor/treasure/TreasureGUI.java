/*
 * Edits one treasure: its block material, its icon, and its list of drops with chances, shown
 * across pages. The constructor tags each drop item with its index in treasure.drop, so a click
 * can be mapped back to the list entry. action handles material, icon, add, delete and per-drop
 * clicks. After each change it saves and rebuilds the GUI on the current page.
 */
package dev.gartedex.liteFish.gui.editor.treasure;

import dev.gartedex.liteFish.data.configs.SimpleDrop;
import dev.gartedex.liteFish.data.configs.Treasure;
import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.Utils.NBTUtils;
import dev.gartedex.litecore.gui.GuiAnimations;
import dev.gartedex.litecore.gui.GuiEvent;
import dev.gartedex.litecore.gui.InputChatManager;
import dev.gartedex.litecore.gui.builder.GuiAction;
import dev.gartedex.litecore.gui.builder.GuiBuilder;
import dev.gartedex.litecore.gui.builder.GuiData;
import dev.gartedex.litecore.gui.builder.GuiInterface;
import dev.gartedex.litecore.gui.builder.PageSystem;
import dev.gartedex.litecore.managers.LanguagesManager;
import dev.gartedex.litecore.managers.LiteItem;
import dev.gartedex.litecore.managers.NumbersManager;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class TreasureGUI implements GuiInterface
{
    /**
     * Zero-based page kept for rebuilds and back/next navigation.
     */
    int page = 0;
    /**
     * Key into Treasure.treasures, used for rebuilds and for the delete lookup.
     */
    String treasure_id;
    Treasure treasure;
    public TreasureGUI(Player player, String treasure_id, int page)
    {
        this.page = page;
        this.treasure_id = treasure_id;
        GuiData gui_data = new GuiData();
        GuiBuilder builder = LiteCore.pages.getPage("treasure");

        treasure = Treasure.treasures.get(treasure_id);
        // An unknown id returns before any inventory is opened.
        if(treasure == null)
        {return;}

        // The +1 counts the add button alongside the drops.
        PageSystem system = builder.enable_page(treasure.drop.size() + 1, page);

        if(treasure.material != null)
        {
            // The stored name is turned back into a Material. Names are stored by the material
            // branch, which accepts only block types.
            Material material = Material.valueOf(treasure.material);
            LiteItem icon = new LiteItem(material);
            gui_data.put("material", icon);
        }

        // The page shows one-based numbering, so index 0 is displayed as "1" out of system.pages.
        gui_data.put("%page%", String.valueOf(page + 1));
        gui_data.put("%pages%",String.valueOf(system.pages));

        // Without an icon, a STRUCTURE_VOID placeholder named "Icon: NULL" is shown. Both cases
        // carry the edit and delete tips.
        if(treasure.icon == null)
        {
            LiteItem item = new LiteItem(Material.STRUCTURE_VOID);
            item.display_name = "<primary>Icon: NULL";
            item.add_lore(LanguagesManager.lang("tip.tip_edit"));
            item.add_lore(LanguagesManager.lang("tip.tip_delete"));
            gui_data.put("icon", item);
        }
        else
        {
            LiteItem item = new LiteItem(treasure.icon);
            item.add_lore(LanguagesManager.lang("tip.tip_edit"));
            item.add_lore(LanguagesManager.lang("tip.tip_delete"));
            gui_data.put("icon", item);
        }

        // id starts at -1 and increments before the skip check. It therefore equals the drop's
        // index in treasure.drop even on later pages; the third drop is always tagged "2".
        int id = -1;
        for(SimpleDrop drop : treasure.drop)
        {
            id++;
            if(system.is_skip())
            { continue; }

            LiteItem icon = new LiteItem(drop.item);
            icon.add_lore(" ");
            icon.add_lore(LanguagesManager.lang("tip.tip_delete"));
            icon.add_lore(LanguagesManager.lang("tip.tip_write"));
            icon.add_nbt("id", String.valueOf(id));
            gui_data.put("drop", icon);
            // getDoubleOrInt formats the drop's chance for display.
            gui_data.put("%chance%", NumbersManager.getDoubleOrInt(drop.chance));
        }

        gui_data.put("%treasure_name%", treasure.file_name + ".json");
        gui_data.add_button("drop");
        Inventory inventory = builder.init(gui_data, player);
        player.openInventory(inventory);
        GuiEvent.inventoryClassMap.put(inventory, this);
    }

    @Override
    public void action(InventoryClickEvent event, String nbt)
    {
        if(nbt == null)
        { return; }
        Player player = (Player) event.getWhoClicked();
        if(nbt.equals("material"))
        {
            GuiAction action = new GuiAction(event);
            // Only an item whose type is a block is accepted. Other items and empty-cursor clicks
            // change nothing.
            if(action.has_insert())
            {
                ItemStack item = action.get_cursor();
                if(item.getType().isBlock())
                {
                    treasure.material = item.getType().name();
                    treasure.save();
                    new TreasureGUI(player, treasure_id, page);
                }
            }
        }

        if(nbt.equals("add"))
        {
            GuiAction action = new GuiAction(event);
            // With an empty cursor the button briefly shows a hint. Otherwise a SimpleDrop built
            // from the cursor item is appended to the end of the list.
            if(!action.has_insert())
            {
                GuiAnimations.tempChangeItem(player, event.getCurrentItem(), Material.STRUCTURE_VOID, "Insert item here");
                return;
            }
            ItemStack item = event.getCursor();
            Treasure treasure = Treasure.treasures.get(treasure_id);
            if (treasure == null)
            { return;}

            SimpleDrop drop = new SimpleDrop(item);
            treasure.drop.add(drop);
            treasure.save();
            new TreasureGUI(player, treasure_id, page);
        }

        if(nbt.equals("delete"))
        {
            // The treasure's delete runs before it is removed from the map, and the player returns
            // to page 0 of TreasureList.
            if(GuiAnimations.confirmAction(player, event.getCurrentItem(), Material.STRUCTURE_VOID, LanguagesManager.lang("gui.confirm")))
            {
                Treasure table = Treasure.treasures.get(treasure_id);
                table.delete();
                Treasure.treasures.remove(treasure_id);
                new TreasureList(player, 0);
                return;
            }
        }

        if(nbt.equals("icon"))
        {
            GuiAction action = new GuiAction(event);

            // With an empty cursor, a left click shows the hint and then, if an icon exists, also
            // gives the player that icon. A right click clears the icon instead. When the icon is
            // null, nothing more happens after the hint.
            if(!action.has_insert())
            {
                if(action.is_left())
                { GuiAnimations.tempChangeItem(player, event.getCurrentItem(), Material.STRUCTURE_VOID, LanguagesManager.lang("gui.put_item")); }
                if(treasure.icon == null)
                { return; }
                if(action.is_right())
                {
                    treasure.icon = null;
                    treasure.save();
                    new TreasureGUI(player, treasure_id, page);
                    return;
                }
                player.getInventory().addItem(new ItemStack[]{treasure.icon.get_item()});
            }

            else
            {
                treasure.icon = new LiteItem(action.get_cursor());
                new TreasureGUI(player, treasure_id, page);
                treasure.save();
            }
        }

        if(nbt.equals("drop"))
        {
            String id = NBTUtils.readNbtString(event.getCurrentItem(), "id");
            if(id == null)
            { return; }

            // The tag holds the index written by the constructor, so pos addresses the clicked
            // entry in treasure.drop.
            int pos = Integer.parseInt(id);
            SimpleDrop drop = treasure.drop.get(pos);
            GuiAction action = new GuiAction(event);
            // A drop click asks for a decimal in chat and clamps it to 0..100. For example, 150
            // becomes 100 and -3 becomes 0.
            if(action.is_drop())
            {
                InputChatManager inputChatManager = new InputChatManager(30);
                inputChatManager.getMessage(player, "DOUBLE").thenAcceptAsync(message ->
                {
                    if(message != null) Bukkit.getScheduler().runTask(LiteCore.plugin, () ->
                    {
                        drop.chance = Double.parseDouble(message);
                        if(drop.chance < 0)
                        { drop.chance = 0;}
                        if(drop.chance > 100)
                        { drop.chance = 100;}
                        treasure.save();
                    });
                    Bukkit.getScheduler().runTaskLater(LiteCore.plugin, () -> new TreasureGUI(player, treasure_id, page), 10L);
                });
            }

            if(action.is_left())
            {
                player.getInventory().addItem(new ItemStack[]{drop.item.get_item()});
            }

            // Removing at pos shifts later drops down one index. The rebuild renumbers their "id"
            // tags to match.
            if(action.is_right())
            {
                treasure.drop.remove(pos);
                treasure.save();
                new TreasureGUI(player, treasure_id, page);
            }
        }

        if(nbt.equals("back"))
        {
            // Back from page 0 leaves for the treasure list. From later pages it steps one page
            // back.
            if(page == 0)
            { new TreasureList(player, 0); }
            else
            { new TreasureGUI(player, treasure_id, page - 1); }
        }

        if(nbt.equals("next"))
        {
            new TreasureGUI(player, treasure_id, page + 1);
        }
    }
}
