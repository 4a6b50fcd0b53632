/*
 * Builds and opens the editor inventory for one drop group and reacts to clicks in it. The
 * constructor looks the group up in GroupDrop.groups and fills a GuiData with the group icon, one
 * "drop" entry per drop on the requested page with its stat placeholders, and the file name and
 * limit. It then builds the inventory, opens it and registers this instance so clicks reach
 * action. action dispatches on the clicked item's nbt tag. Most changes save the group and
 * construct a new GroupGUI, so each view is rebuilt from current data rather than patched in
 * place.
 */
package dev.gartedex.liteFish.gui.editor.group;

import dev.gartedex.liteFish.LiteFish;
import dev.gartedex.liteFish.data.configs.DropConfig;
import dev.gartedex.liteFish.data.configs.GroupDrop;
import dev.gartedex.liteFish.gui.editor.category.DropGUI;
import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.Utils.NBTUtils;
import dev.gartedex.litecore.gui.GuiAnimations;
import dev.gartedex.litecore.gui.GuiEvent;
import dev.gartedex.litecore.gui.builder.GuiAction;
import dev.gartedex.litecore.gui.builder.GuiBuilder;
import dev.gartedex.litecore.gui.builder.GuiData;
import dev.gartedex.litecore.gui.builder.GuiInterface;
import dev.gartedex.litecore.gui.builder.PageSystem;
import dev.gartedex.litecore.managers.LanguagesManager;
import dev.gartedex.litecore.managers.LiteItem;
import dev.gartedex.litecore.managers.NumbersManager;
import dev.gartedex.litecore.plugins.economy.EconomyProvider;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class GroupGUI implements GuiInterface {
    /**
     * Zero-based page index; players see it as page + 1 in %page%.
     */
    int page = 0;
    String group_id;
    /**
     * Cached at construction; the icon click uses this reference, while the other clicks fetch the
     * group from GroupDrop.groups again.
     */
    GroupDrop group;

    public GroupGUI(Player player, String group_id, int page) {
        this.page = page;
        this.group_id = group_id;

        GuiData gui_data = new GuiData();
        GuiBuilder builder = LiteCore.pages.getPage("group");

        group = GroupDrop.groups.get(group_id);
        // An unknown id ends construction before any inventory is opened or registered, so the
        // player keeps the current view.
        if (group == null) {
            return;
        }

        // The paged entry count is one more than the number of drops, leaving room for one entry
        // beyond them.
        PageSystem system = builder.enable_page(group.drop.size() + 1, page);
        gui_data.put("%page%", String.valueOf(page + 1));
        gui_data.put("%pages%", String.valueOf(system.pages));

        // A group without an icon shows a structure-void placeholder instead; both variants carry
        // the edit and delete tips that match the left and right click handling in action.
        if (group.icon == null) {
            LiteItem item = new LiteItem(Material.STRUCTURE_VOID);
            item.display_name = "<primary>Icon: NULL";
            item.add_lore(LanguagesManager.lang("tip.tip_edit"));
            item.add_lore(LanguagesManager.lang("tip.tip_delete"));
            gui_data.put("icon", item);
        } else {
            LiteItem item = new LiteItem(group.icon);
            item.add_lore(LanguagesManager.lang("tip.tip_edit"));
            item.add_lore(LanguagesManager.lang("tip.tip_delete"));
            gui_data.put("icon", item);
        }

        // The index is advanced before the page-skip check, so it stays the drop's position in
        // group.drop even for drops on other pages. That position is written as the "id" NBT
        // and read back by the "drop" click.
        int id = -1;
        for (DropConfig drop : group.drop) {
            id++;
            if (system.is_skip()) {
                continue;
            }
            // A linked drop is displayed from the cached drop it points to, so every value below
            // comes from that entry, while id stays this group's list position.
            if (drop.link_id != null) {
                drop = LiteFish.cache_drop.get(drop.link_id);
            }

            LiteItem item = new LiteItem(drop.get_item());
            item.set_min_amount();
            item.add_nbt("id", String.valueOf(id));
            gui_data.put("drop", new LiteItem(item));
            // Each optional stat is either filled in or passed to add_skip when absent or zero;
            // for example exp 0 and price 0.0 both skip their placeholders, while a nonzero price
            // is formatted by the economy provider.
            if (drop.item != null) {
                gui_data.put("%amount%", drop.item.getMinAmount());
            } else {
                gui_data.add_skip("%amount%");
            }
            if (drop.exp == 0) {
                gui_data.add_skip("%exp%");
            } else {
                gui_data.put("%exp%", String.valueOf(drop.exp));
            }
            if (drop.price == 0.0) {
                gui_data.add_skip("%price%");
            } else {
                gui_data.put("%price%", EconomyProvider.get_format(drop.price));
            }
            gui_data.put("%chance%", NumbersManager.getDoubleOrInt(drop.getChance(player)));
            gui_data.put("%health%", String.valueOf(drop.health));
            if (drop.weight == null) {
                gui_data.add_skip("%weight%");
            } else {
                gui_data.put("%weight%", drop.weight);
            }
            // The level is shown only while the level system is enabled in the plugin config.
            if (LiteFish.config.level_system) {
                gui_data.put("%level%", drop.get_level_name());
            } else {
                gui_data.add_skip("%level%");
            }

            if (!drop.random_durability) {
                gui_data.add_skip("%durability%");
            } else {
                gui_data.put("%durability%", LanguagesManager.lang("tip.on"));
            }

            if (!drop.random_enchant) {
                gui_data.add_skip("%enchant%");
            } else {
                gui_data.put("%enchant%", LanguagesManager.lang("tip.on"));
            }
        }
        gui_data.put("%group_name%", group.file_name + ".json");
        // A limit of 0 is displayed as the drop count, so a group with 4 drops and limit 0 shows
        // 4.
        if (group.limit == 0) {
            gui_data.put("%limit%", String.valueOf(group.drop.size()));
        } else {
            gui_data.put("%limit%", String.valueOf(group.limit));
        }

        gui_data.add_button("drop");

        Inventory inventory = builder.init(gui_data, player);
        player.openInventory(inventory);
        // Registering the inventory is what routes later clicks on it to this instance's action.
        GuiEvent.inventoryClassMap.put(inventory, this);

    }

    @Override
    public void action(InventoryClickEvent event, String nbt) {
        if (nbt == null) {
            return;
        }
        Player player = (Player) event.getWhoClicked();

        // Adding needs an item on the cursor; without one the slot only flashes a hint. The new
        // drop starts at chance 100.0, goes to the end of the list and is saved before the same
        // page is rebuilt.
        if (nbt.equals("add")) {
            GuiAction action = new GuiAction(event);
            if (!action.has_insert()) {
                GuiAnimations.tempChangeItem(player, event.getCurrentItem(), Material.STRUCTURE_VOID,
                        "Insert item here");
                return;
            }
            ItemStack item = event.getCursor();
            GroupDrop group = GroupDrop.groups.get(group_id);
            if (group == null) {
                return;
            }
            DropConfig drop = new DropConfig(item);
            drop.setChance(100.0);
            group.drop.add(drop);
            group.save();
            new GroupGUI(player, group_id, page);
        }
        if (nbt.equals("delete")) {
            // Deletion proceeds only when confirmAction reports a confirmed click; the group's
            // stored data is deleted, the map entry removed, and the list opens at page 0.
            if (GuiAnimations.confirmAction(player, event.getCurrentItem(), Material.STRUCTURE_VOID,
                    LanguagesManager.lang("gui.confirm"))) {
                GroupDrop table = GroupDrop.groups.get(group_id);
                table.delete();
                GroupDrop.groups.remove(group_id);
                new GroupList(player,0);
                return;
            }
        }
        if (nbt.equals("limit")) {
            GroupDrop group = GroupDrop.groups.get(group_id);
            GuiAction action = new GuiAction(event);
            // The step is clamped to 0..drop count: with limit 3 and 5 drops, a step of -5 gives
            // -2 and becomes 0, and a step of +10 gives 13 and becomes 5. A step of 0 changes
            // nothing and reopens nothing.
            int adder = action.get_multiplier();
            if (adder != 0) {
                group.limit += adder;
                if (group.limit < 0) {
                    group.limit = 0;
                }
                if (group.limit > group.drop.size()) {
                    group.limit = group.drop.size();
                }
                group.save();
                new GroupGUI(player, group_id, page);
            }
        }
        if (nbt.equals("icon")) {
            // Without a cursor item, a left click shows a hint and, if an icon exists, also gives
            // the player a copy. A right click clears the icon. With a cursor item, that item
            // becomes the new icon.
            GuiAction action = new GuiAction(event);
            if (!action.has_insert()) {
                if (action.is_left()) {
                    GuiAnimations.tempChangeItem(player, event.getCurrentItem(), Material.STRUCTURE_VOID,
                            LanguagesManager.lang("gui.put_item"));
                }
                if (group.icon == null) {
                    return;
                }
                if (action.is_right()) {
                    group.icon = null;
                    group.save();
                    new GroupGUI(player, group_id, page);
                    return;
                }
                player.getInventory().addItem(group.icon.get_item());
            } else {
                group.icon = new LiteItem(action.get_cursor());
                new GroupGUI(player, group_id, page);
                group.save();
            }
        }
        if (nbt.equals("drop")) {
            // The id NBT is the list position written by the constructor; items without it are
            // ignored, and the position is passed to DropGUI with this group id.
            String id = NBTUtils.readNbtString(event.getCurrentItem(), "id");
            if (id == null) {
                return;
            }
            int pos = Integer.parseInt(id);
            new DropGUI(player, group_id, -1, pos);
        }
        if (nbt.equals("back")) {
            // Back from the first page returns to the group list; otherwise it steps one page
            // down.
            if (page == 0) {
                new GroupList(player, 0);
                return;
            } else {
                new GroupGUI(player, group_id, page - 1);
            }
        }
        if (nbt.equals("next")) {
            // Next has no upper bound check here; the page count is left to enable_page when the
            // new view is built.
            new GroupGUI(player, group_id, page + 1);
        }
    }
}
