// Stand-in for MMOItems' main class and its static item helpers (hooked plugin API), written from LiteFish's callers.
package net.Indyuce.mmoitems;

import java.util.Map;

import net.Indyuce.mmoitems.api.Type;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

import stubserver.plugins.CustomItems;

/** Items are known by type and id ("SWORD", "CUTLASS"); internally by "TYPE:ID". */
public class MMOItems {
    /** Set while the MMOItems stand-in is enabled, null otherwise. */
    public static MMOItems plugin;

    private final CustomItems items;

    public MMOItems(CustomItems items) {
        this.items = items;
    }

    /** The item id of the stack, or null for a stack MMOItems did not make. */
    public static String getID(ItemStack stack) {
        return plugin.items.tag(stack, "item_id");
    }

    /** The item type of the stack, or null. */
    public static Type getType(ItemStack stack) {
        String type = plugin.items.tag(stack, "item_type");
        return type == null ? null : new Type(type);
    }

    /** A new stack of the item, or null when there is none of that type and id. */
    public ItemStack getItem(String type, String id) {
        CustomItems.Template template = items.template(type + ":" + id);
        if (template == null) return null;
        return items.stack(template, Map.of("item_type", type, "item_id", id));
    }

    /** Set-up: an item of that type and id. */
    public void define(String type, String id, Material material, String displayName) {
        items.define(type + ":" + id, material, displayName);
    }
}
