/*
 * Lists every trap config as a paged inventory and creates new ones. The constructor tells the
 * page system there is one more entry than there are traps, for the add button appended with
 * add_button("trap"). It tags each trap item with its map key as "id" and registers itself for
 * clicks. action moves between pages, goes back to Menu from page 0, opens a TrapEditor for a
 * tagged item, or adds a trap under a unique name.
 */
package dev.gartedex.liteFish.gui.editor.trap;

import dev.gartedex.liteFish.LiteFish;
import dev.gartedex.liteFish.data.configs.TrapConfig;
import dev.gartedex.liteFish.gui.editor.Menu;
import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.Utils.NBTUtils;
import dev.gartedex.litecore.gui.GuiEvent;
import dev.gartedex.litecore.gui.builder.GuiAction;
import dev.gartedex.litecore.gui.builder.GuiBuilder;
import dev.gartedex.litecore.gui.builder.GuiData;
import dev.gartedex.litecore.gui.builder.GuiInterface;
import dev.gartedex.litecore.gui.builder.PageSystem;
import dev.gartedex.litecore.managers.LiteItem;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

public class TrapList implements GuiInterface
{
    /**
     * Zero-based page index. It rebuilds the same page after an add and gives back/next their
     * target.
     */
    int page = 0;
    public TrapList(Player player, int page)
    {
        this.page = page;

        GuiData gui_data = new GuiData();
        GuiBuilder builder = LiteCore.pages.getPage("trap_list");

        // The +1 reserves a counted slot for the add button.
        PageSystem system = builder.enable_page(LiteFish.trap_configs.size() + 1, page);

        for(Map.Entry<String, TrapConfig> entry : LiteFish.trap_configs.entrySet())
        {
            // is_skip drops entries that belong to other pages, so they are never put into
            // gui_data.
            if(system.is_skip())
            { continue; }

            TrapConfig trap = entry.getValue();
            LiteItem item = new LiteItem(trap.item);
            // The map key stored as "id" is what the "trap" click reads back to open the editor.
            item.add_nbt("id", entry.getKey());

            gui_data.put("trap", item);
        }

        gui_data.add_button("trap");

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
        if(nbt.equals("back"))
        {
            if(page == 0)
            { new Menu(player); }
            else
            { new TrapList(player, page - 1); }
        }

        if(nbt.equals("next"))
        {
            new TrapList(player, page + 1);
        }

        // An item on the cursor names the trap after its uncoloured name. The default barrel
        // always gets a suffix. For example, an inserted "Rod" with no existing "Rod" stays "Rod"
        // and id stays 0. If "Rod" exists, the search starts at 2 and tries "Rod_2", "Rod_3" and
        // so on. A plain barrel becomes "Trap_1" unless that name is taken.
        if(nbt.equals("add"))
        {
            String name = "Trap";
            LiteItem item = new LiteItem(Material.BARREL);
            int id = 0;
            GuiAction action = new GuiAction(event);
            if(action.has_insert())
            {
                item = new LiteItem(action.get_cursor());
                name = item.get_name_without_color();
            }
            else
            { id = 1;} // Default trap always gets a number suffix

            TrapConfig trap = new TrapConfig();
            if(LiteFish.trap_configs.containsKey(name))
            { id = 2; } // Name already taken by another trap
            if(id != 0)
            {
                while (LiteFish.trap_configs.containsKey(name + "_" + id))
                {
                    id++;
                }
                name = name + "_" + id;
                // Only suffixed names overwrite the item's display name. An unsuffixed inserted
                // item keeps its own name.
                item.display_name = "<primary>" + name;
            }

            trap.file_name = name;
            trap.item = item;
            // New traps start with catch time 10 and storage 100. Level is not set here.
            trap.catch_time = 10;
            trap.storage_size = 100;
            LiteFish.trap_configs.put(name, trap);

            trap.save();
            new TrapList(player, page);
        }

        if(nbt.equals("trap"))
        {
            // Items without an "id" tag, such as the add button, are ignored here.
            String id = NBTUtils.readNbtString(event.getCurrentItem(), "id");
            if(id == null)
            { return; }
            new TrapEditor(player, id);
        }
    }
}
