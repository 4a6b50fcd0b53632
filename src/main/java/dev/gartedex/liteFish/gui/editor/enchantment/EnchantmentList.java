/*
 * Lists the stored custom enchantments as enchanted books in a paged menu, and lets the player add
 * one by inserting a vanilla enchanted book or open one for editing. The constructor reads the
 * shared LiteFish.enchantments map, tags each book with its map key, opens the inventory and
 * registers itself for clicks. The add button writes a new entry to that same map and saves it,
 * then rebuilds the page, and clicking a book hands its key to ModEntry.
 */
package dev.gartedex.liteFish.gui.editor.enchantment;

import dev.gartedex.liteFish.LiteFish;
import dev.gartedex.liteFish.data.configs.Enchantment;
import dev.gartedex.liteFish.data.configs.Modificator;
import dev.gartedex.liteFish.gui.editor.Menu;
import dev.gartedex.liteFish.gui.editor.mod.ModEntry;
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
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;

public class EnchantmentList implements GuiInterface {

    /**
     * Zero-based page index, used by back, next and the rebuild after adding.
     */
    int page = 0;

    public EnchantmentList(Player p, int page){

        this.page = page;
        GuiData gui_data = new GuiData();
        GuiBuilder builder = LiteCore.pages.getPage("enchantment_list");

        PageSystem ps = builder.enable_page(LiteFish.enchantments.size()+1, page);

        // Page skipping follows the map's iteration order, so the books shown on a page depend on
        // that order.
        for(Map.Entry<String, Enchantment> entry : LiteFish.enchantments.entrySet()){
            if (ps.is_skip())
                continue;

            Enchantment e = entry.getValue();
            LiteItem item = new LiteItem(Material.ENCHANTED_BOOK);

            Modificator mod = e.get_mod();
            if (mod != null)item.lore = mod.get_lore();

            // The map key is stored as NBT so that a click can find the same entry again.
            item.add_nbt("id", entry.getKey());
            item.display_name = "<primary>"+e.get_name();
            gui_data.put("ench", item);

        }

        gui_data.add_button("ench");


        Inventory inv = builder.init(gui_data, p);
        p.openInventory(inv);
        //Register action
        GuiEvent.inventoryClassMap.put(inv, this);
    }

    @Override
    public void action(InventoryClickEvent event, String button) {
        if (button == null) return;
        Player p = (Player) event.getWhoClicked();

        // On page 0, back opens the main Menu and returns; otherwise it opens the previous page.
        if (button.equals("back")) {
            if (page == 0) {
                new Menu(p); return;
            } else new EnchantmentList(p, page - 1);
        }
        if (button.equals("next")) new EnchantmentList(p, page + 1);

        if (button.equals("add")){
            GuiAction action = new GuiAction(event);
            if (!action.has_insert())
                return;

            // Only an enchanted book with at least one stored enchantment is accepted; anything
            // else is ignored silently.
            ItemStack book = action.get_cursor();
            if (book.getType() != Material.ENCHANTED_BOOK)
                return;
            EnchantmentStorageMeta meta = (EnchantmentStorageMeta) book.getItemMeta();
            if (meta == null || meta.getStoredEnchants().isEmpty())
                return;

            // Only the first stored enchantment the iterator returns is used, even if the book
            // holds several.
            Map.Entry<org.bukkit.enchantments.Enchantment, Integer> firstEntry =
                    meta.getStoredEnchants().entrySet().iterator().next();

            org.bukkit.enchantments.Enchantment ench_k = firstEntry.getKey();
            int ench_l = firstEntry.getValue();
            String ench_n = ench_k.getKey().getKey();
            // The key is the enchantment key's name, without namespace, plus the level; for
            // example, a book holding sharpness at level 5 gives the key sharpness=5.
            String ench_key = ench_n+"="+ench_l;

            // An enchantment and level that already exist are not added again.
            if (LiteFish.enchantments.containsKey(ench_key))
                return;

            // The new entry gets new Modificator(true), uses the key as its file name, and is
            // saved before being put in the map.
            Enchantment e = new Enchantment();
            e.modificator = new Modificator(true);
            e.name = ench_n;
            e.level = ench_l;
            e.file_name = ench_key;
            e.save();
            LiteFish.enchantments.put(ench_key, e);

            new EnchantmentList(p, page);
        }

        if (button.equals("ench")){
            // Books without an id tag do nothing; otherwise the key opens the enchantment in the
            // ModEntry editor.
            String id = NBTUtils.readNbtString(event.getCurrentItem(), "id");
            if (id == null) return;
            //Open enchantment edit panel
            new ModEntry(p, id, ModEntry.Type.ENCHANTMENT);
        }

    }
}
