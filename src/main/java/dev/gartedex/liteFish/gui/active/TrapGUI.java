/*
 * Shows a trap's stored items on the "trap" page and lets the player take them out one at a time.
 * Each icon carries its storage index as "id" NBT. A click gives that item, removes it, saves the
 * trap and rebuilds the whole GUI so the indices match the shortened list.
 */
package dev.gartedex.liteFish.gui.active;

import dev.gartedex.liteFish.LiteFish;
import dev.gartedex.liteFish.data.active.Trap;
import dev.gartedex.liteFish.data.configs.TrapConfig;
import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.Utils.NBTUtils;
import dev.gartedex.litecore.gui.GuiEvent;
import dev.gartedex.litecore.gui.builder.GuiBuilder;
import dev.gartedex.litecore.gui.builder.GuiData;
import dev.gartedex.litecore.gui.builder.GuiInterface;
import dev.gartedex.litecore.managers.LiteItem;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

public class TrapGUI implements GuiInterface {

    String trap_id;
    Trap trap;

    public TrapGUI(Player player, String trap_id) {
        this.trap_id = trap_id;
        GuiData gui_data = new GuiData();
        GuiBuilder builder = LiteCore.customization.getPage("trap");

        trap = LiteFish.traps.get(trap_id);
        // With no trap or no config, the constructor returns before opening or registering
        // anything.
        if (trap == null) return;
        TrapConfig config = trap.get_config();
        if (config == null) return;

        trap.open(player);

        gui_data.put("%storage_now%", trap.get_amount());
        gui_data.put("%storage_max%", config.storage_size);

        int i = -1;
        for (LiteItem item : trap.storage) {
            i++;
            LiteItem icon = new LiteItem(item);
            // The copy carries the item's position in trap.storage as a string, which action reads
            // back.
            icon.add_nbt("id", String.valueOf(i));
            gui_data.put("item", icon);
        }
        gui_data.put("item", new LiteItem(Material.AIR));

        Inventory inventory = builder.init(gui_data, player);
        player.openInventory(inventory);
        GuiEvent.inventoryClassMap.put(inventory, this);
    }

    @Override
    public void action(InventoryClickEvent event, String pattern) {
        if (pattern == null) return;
        Player player = (Player) event.getWhoClicked();

        if (pattern.equals("item")) {
            String id = NBTUtils.readNbtString(event.getCurrentItem(), "id");
            if (id == null) return;
            int pos = Integer.parseInt(id);
            // An index past the end of the current list just closes the GUI.
            if (trap.storage.size() <= pos) {
                player.closeInventory();
                return;
            }
            LiteItem item = trap.storage.get(pos);
            item.give_player(player, true);
            // remove(int) drops by position and shifts later items down. With [A, B, C], taking 1
            // leaves [A, C], so C's icon must now read 1, hence the reopen below.
            trap.storage.remove(pos);
            trap.save();
            new TrapGUI(player, trap_id);
        }
    }
}
