/*
 * Builds and opens a paged inventory listing every drop group, plus a trailing entry for creating
 * a new one, and handles clicks on it. Each group entry carries its map key as "id" NBT, which the
 * group click reads to open a GroupGUI for that group. Creating a group picks the first free
 * "Group N" key, saves the group and rebuilds the list on the same page. Back and next rebuild the
 * list on a neighbouring page, with back on page 0 returning to the main Menu.
 */
package dev.gartedex.liteFish.gui.editor.group;

import dev.gartedex.liteFish.data.configs.DropConfig;
import dev.gartedex.liteFish.data.configs.GroupDrop;
import dev.gartedex.liteFish.gui.editor.Menu;
import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.Utils.NBTUtils;
import dev.gartedex.litecore.gui.GuiEvent;
import dev.gartedex.litecore.gui.builder.GuiBuilder;
import dev.gartedex.litecore.gui.builder.GuiData;
import dev.gartedex.litecore.gui.builder.GuiInterface;
import dev.gartedex.litecore.gui.builder.PageSystem;
import dev.gartedex.litecore.managers.LiteItem;
import dev.gartedex.litecore.versions.VerItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class GroupList implements GuiInterface {
    int page = 0;

    public GroupList(Player player, int page){
        this.page = page;

        GuiData gui_data = new GuiData();
        GuiBuilder builder = LiteCore.pages.getPage("group_list");

        // One more than the group count, because the "@add@" entry placed after the loop also
        // takes a slot.
        PageSystem system = builder.enable_page(GroupDrop.groups.size() + 1, page);

        for (Map.Entry<String, GroupDrop> entry : GroupDrop.groups.entrySet()) {
            if (system.is_skip()) {
                continue;
            }
            GroupDrop group = entry.getValue();

            // Without an icon, the group is shown as a bundle preview of all its drop items, named
            // after its file.
            if (group.icon == null) {
                List<ItemStack> items = new ArrayList<>();
                for (DropConfig drop : group.drop) {
                    items.add(drop.get_item().get_item());
                }
                LiteItem item = new LiteItem(VerItems.getBundle(items));
                item.add_nbt("id", entry.getKey());
                item.display_name = "<primary>"+group.file_name + ".json";
                gui_data.put("group", item);
            } else {
                LiteItem item = new LiteItem(group.icon);
                // The icon's lore is cleared, so tips added to the icon elsewhere don't appear in
                // this list.
                item.lore = null;
                item.add_nbt("id", entry.getKey());
                gui_data.put("group", item);
            }
            // Unlike GroupGUI, which shows the file name with ".json", this placeholder carries
            // the map key.
            gui_data.put("%group_name%", entry.getKey());
        }
        // Put after the loop, so the add entry always follows the groups.
        gui_data.put("group", "@add@");

        Inventory inventory = builder.init(gui_data, player);
        player.openInventory(inventory);
        GuiEvent.inventoryClassMap.put(inventory, this);
    }

    @Override
    public void action(InventoryClickEvent event, String nbt) {
        if (nbt == null) {
            return;
        }
        Player player = (Player) event.getWhoClicked();

        if (nbt.equals("back")) {
            if (page == 0) {
                new Menu(player);
                return;
            } else {
                new GroupList(player, page - 1);
            }
        }
        if (nbt.equals("next")) {
            new GroupList(player, page + 1);
        }
        if (nbt.equals("add")) {
            // Searches upward from 1 for the first unused key; with "Group 1" and "Group 3"
            // present it picks "Group 2". The same text becomes the file name.
            int id = 1;
            while (GroupDrop.groups.containsKey("Group " + id)) {
                id++;
            }
            GroupDrop group = new GroupDrop();
            group.file_name = "Group " + id;
            GroupDrop.groups.put("Group " + id, group);
            group.save();
            new GroupList(player, page);
        }
        if (nbt.equals("group")) {
            // Items without id NBT, or whose key no longer exists in the map, are ignored;
            // otherwise the group opens at its first page.
            String id = NBTUtils.readNbtString(event.getCurrentItem(), "id");
            if (id == null) {
                return;
            }
            GroupDrop group = GroupDrop.groups.get(id);
            if (group == null) {
                return;
            }
            new GroupGUI(player, id, 0);
        }
    }
}
