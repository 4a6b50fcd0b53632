/*
 * Shows a paged list of every category for one area type and creates or opens categories on click.
 * The constructor sets a coloured title and filler pane for lava and void and reads the categories
 * through Category.get_map. It turns each category into an icon with biome lore, a shine when the
 * player's current biome belongs to it, and its key as NBT "id". An "@add@" entry is appended
 * last. action creates the next free numbered category in the matching map and rebuilds the list,
 * opens CategoryGUI for the clicked key, or returns to Menu.
 */
package dev.gartedex.liteFish.gui.editor.category;

import dev.gartedex.liteFish.LiteFish;
import dev.gartedex.liteFish.data.configs.Category;
import dev.gartedex.liteFish.data.configs.TypeArea;
import dev.gartedex.liteFish.gui.editor.Menu;
import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.Utils.NBTUtils;
import dev.gartedex.litecore.gui.GuiEvent;
import dev.gartedex.litecore.gui.builder.GuiBuilder;
import dev.gartedex.litecore.gui.builder.GuiData;
import dev.gartedex.litecore.gui.builder.GuiInterface;
import dev.gartedex.litecore.gui.builder.Icon;
import dev.gartedex.litecore.gui.builder.PageSystem;
import dev.gartedex.litecore.managers.LiteItem;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

public class CategoryList implements GuiInterface {
    int page = 0;
    TypeArea type;
    public CategoryList(Player player, TypeArea type) {
        this.page = page;
        this.type = type;
        GuiData gui_data = new GuiData();
        GuiBuilder builder = LiteCore.pages.getPage("category_list");
        // WATER has no case here and keeps the page's default title and layout.
        switch (type) {
            case LAVA -> {
                builder.title = "<#FF7849>%lang.lava_fishing%";
                Icon icon = new Icon(Material.ORANGE_STAINED_GLASS_PANE);
                icon.id = "0";
                builder.icons.add(icon);
            }
            case VOID -> {
                builder.title = "<#9849FF>%lang.void_fishing%";
                Icon icon = new Icon(Material.PURPLE_STAINED_GLASS_PANE);
                icon.id = "0";
                builder.icons.add(icon);
            }
        }
        Map<String, Category> list = Category.get_map(type);
        // Sized to the category count plus one for the "@add@" entry put after the loop; 7
        // categories give 8 entries.
        PageSystem system = builder.enable_page(list.size() + 1, page);
        // Biome name of the block the player stands in, compared with each category's biomes to
        // decide the shine effect.
        String here = player.getLocation().getBlock().getBiome().name();
        for (Map.Entry<String, Category> entry : list.entrySet()) {
            // Entries the page system reports as skipped get no item, but the loop still walks the
            // whole map.
            if(system.is_skip()){
                continue;
            }
            Category category = entry.getValue();
            LiteItem item = new LiteItem(category.get_icon());
            // The icon's own lore is cleared so the list shows only the biome lore added next.
            item.lore = null;
            item.add_lore(category.get_biome_lore(player.getLocation()));
            if(category.contains_biome(here)){
                item.add_effect(LiteItem.Effect.SHINY);
            }
            // The map key is stored as NBT "id"; the category branch of action reads it back to
            // open the right CategoryGUI.
            item.add_nbt("id", entry.getKey());
            gui_data.put("category", item);
            gui_data.put("%category_name%", entry.getKey());
        }
        gui_data.put("category","@add@");
        Inventory inventory = builder.init(gui_data, player);
        player.openInventory(inventory);
        GuiEvent.inventoryClassMap.put(inventory, this);
    }

    @Override
    public void action(InventoryClickEvent e, String id) {
        if (id == null) {
            return;
        }
        Player player = (Player) e.getWhoClicked();
        if (id.equals("add")) {
            // Prefix and default icon follow the area type; any type other than LAVA or VOID gets
            // the water values.
            String name = switch (type) {
                case LAVA -> "Lava_";
                case VOID -> "Void_";
                default -> "Water_";
            };
            Material material = switch (type) {
                case LAVA -> Material.LAVA_BUCKET;
                case VOID -> Material.ENDER_EYE;
                default -> Material.WATER_BUCKET;
            };
            // Finds the lowest free number from 1 in the map for this type only. With Lava_1 and
            // Lava_3 taken, the new id is Lava_2, and Water_1 and Lava_1 can exist side by side.
            int index = 1;
            if(type == TypeArea.WATER){
                while (LiteFish.categories.containsKey(name + index)) {
                    index++;
                }
            }
            if(type == TypeArea.LAVA){
                while (LiteFish.lava_categories.containsKey(name + index)) {
                    index++;
                }
            }
            if(type == TypeArea.VOID){
                while (LiteFish.void_categories.containsKey(name + index)) {
                    index++;
                }
            }
            Category table = new Category(type);
            table.set_id(name + index);
            // The new category goes into the same map the search used, so the next add skips this
            // number.
            if(type == TypeArea.WATER){
                LiteFish.categories.put(name + index, table);
            }
            if(type == TypeArea.LAVA){
                LiteFish.lava_categories.put(name + index, table);
            }
            if(type == TypeArea.VOID){
                LiteFish.void_categories.put(name + index, table);
            }

            LiteItem item = new LiteItem(material);
            // The default icon's name is the new id with a "<primary>" colour tag.
            item.display_name = "<primary>" + name + index;
            table.set_icon(item);
            table.save();
            new CategoryList(player, type);
        }
        if (id.equals("category")) {
            // Items without the "id" tag are ignored.
            String cat_id = NBTUtils.readNbtString(e.getCurrentItem(), "id");
            if(cat_id==null){
                return;
            }
            // type is passed on so CategoryGUI looks the key up in the matching map.
            new CategoryGUI(player, cat_id,type);
        }
        if(id.equals("back")){
            new Menu(player);
        }
    }
}
