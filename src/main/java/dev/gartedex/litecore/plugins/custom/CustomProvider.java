/*
 * Keeps a registry of plugin adapters keyed by name and routes block and item requests to them.
 * init lets the Nexo, MMOItems and ItemsAdder classes register adapters for installed plugins and,
 * if none registered, adds an inert "default" adapter, so init must run before the other methods.
 * Block and identify calls poll every adapter. get_item and compare instead pick one adapter from
 * the id prefix before the first colon, matched without regard to case.
 */
package dev.gartedex.litecore.plugins.custom;

import dev.gartedex.litecore.Utils.ItemEdit;
import dev.gartedex.litecore.managers.ColorManager;
import dev.gartedex.litecore.managers.LiteItem;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class CustomProvider {
    /**
     * init stores adapters under "Nexo", "MMOItems", "ItemsAdder" or "default"; as a HashMap it
     * gives no fixed order, so the loops below visit adapters in no set sequence.
     */
    public static Map<String, CustomInterface> interfaces = new HashMap<>();

    public static void init() {
        Nexo.isEnable();
        MMOItems.isEnable();
        ItemsAdder.isEnable();

        // Only empty when no plugin was found; the fallback places and detects nothing and hands
        // out plain paper.
        if (interfaces.isEmpty()) {
            interfaces.put("default", new CustomInterface() {
                @Override
                public boolean remove_block(Location loc) { return false;}
                @Override
                public boolean set_block(Location loc, String id) { return false;}

                @Override
                public boolean is_custom(Location loc) {
                    return false;
                }

                @Override
                public String is_item(ItemStack item) {
                    return null;
                }

                @Override
                public ItemStack get_item(String id) {
                    return new ItemStack(Material.PAPER);
                }

                @Override
                public boolean compare_item(String id, ItemStack item) {
                    return false;
                }
            });
        }
    }

    /**
     * Every adapter is asked to remove the block whatever the others reported, and their results
     * are not used.
     */
    public static boolean remove_block(Location loc) {
        for (String key : interfaces.keySet()) {
            CustomInterface inter = interfaces.get(key);
            inter.remove_block(loc);
        }
        return true;
    }

    // Each registered interface is asked in turn until one places the block
    public static boolean set_block(String id, Location loc) {
        for (String key : interfaces.keySet()) {
            CustomInterface inter = interfaces.get(key);
            if (inter.set_block(loc, id)) return true;
        }
        // Reached when no interface placed the block.
        return false;
    }

    /**
     * True as soon as any adapter recognises the block at the location.
     */
    public static boolean is_custom(Location loc) {
        for (String key : interfaces.keySet()) {
            CustomInterface inter = interfaces.get(key);
            if (inter.is_custom(loc))
                return true;
        }
        return false;
    }

    /**
     * Returns the first prefixed id an adapter reports, such as "Nexo:ruby" or
     * "MMOItems:SWORD:FOO", the same forms get_item and compare take; null when no adapter knows
     * the item.
     */
    public static String is_item(ItemStack item) {
        for (String key : interfaces.keySet()) {
            CustomInterface inter = interfaces.get(key);
            String id = inter.is_item(item);
            if (id != null)
                return id;
        }
        return null;
    }

    public static ItemStack get_item(String id) {
        String[] id_parts = id.split(":");
        if (id_parts[0].equalsIgnoreCase("mmoitems")) {
            CustomInterface mmoitems = interfaces.get("MMOItems");
            if (mmoitems == null) {
                ItemStack item = new ItemStack(Material.PAPER);
                // Here the whole text, id included, goes through ColorManager, unlike the final
                // fallback, which appends the id afterwards.
                ItemEdit.setDisplayName(item, ColorManager.setMultiplyHexColor("<red>Not found: " + id));
                return item;
            }

            // For "mmoitems:SWORD:FOO" the prefix is dropped and "SWORD:FOO" is passed on, keeping
            // any further colons; a null result falls through to the generic paper item at the
            // end.
            ItemStack item = mmoitems.get_item(String.join(":", Arrays.copyOfRange(id_parts, 1, id_parts.length)));
            if (item != null) {
                return item;
            }
        }

        if (id_parts[0].equalsIgnoreCase("ItemsAdder")) {
            CustomInterface itemsadder = interfaces.get("ItemsAdder");
            if (itemsadder == null) {
                // Without the ItemsAdder adapter a paper LiteItem labelled with the missing id is
                // returned at once.
                LiteItem item = new LiteItem(Material.PAPER);
                item.display_name = "<white>Not found: <red>" + id;
                return item.get_item();
            }

            // Needs a colon after the prefix; without one, id_parts[1] throws
            // ArrayIndexOutOfBoundsException.
            ItemStack item = itemsadder.get_item(id_parts[1]);
            if (item != null) {
                return item;
            }
        }

        if (id_parts[0].equalsIgnoreCase("Nexo")) {
            CustomInterface nexo = interfaces.get("Nexo");
            if (nexo != null) {
                // Only the part after the first colon is used, so "nexo:ruby" asks for "ruby"; a
                // missing adapter or item leads to the generic fallback below.
                ItemStack item = nexo.get_item(id_parts[1]);
                if (item != null) {
                    return item;
                }
            }
        }

        // Reached for unknown prefixes and for lookups that came back null; the id is appended
        // after colour conversion, so it is not passed through ColorManager.
        ItemStack item = new ItemStack(Material.PAPER);
        ItemEdit.setDisplayName(item, ColorManager.setMultiplyHexColor("{#5FFFF4}Item not found: {#FF2D2D}") + id);
        return item;
    }

    /**
     * MMOItems gets the id without prefix; ItemsAdder and Nexo get the full prefixed id, Nexo's
     * with the prefix written "Nexo".
     */
    public static boolean compare(String id, ItemStack item) {
        String[] id_parts = id.split(":");
        if (id_parts[0].equalsIgnoreCase("mmoitems")) {
            CustomInterface mmoitems = interfaces.get("MMOItems");
            // Unlike get_item, a missing adapter here gives false rather than a placeholder item.
            if (mmoitems == null)
                return false;

            // For "MMOItems:SWORD:FOO" the adapter receives "SWORD:FOO" and compares only FOO.
            return mmoitems.compare_item(String.join(":", Arrays.copyOfRange(id_parts, 1, id_parts.length)), item);
        }
        if (id_parts[0].equalsIgnoreCase("ItemsAdder")) {
            CustomInterface itemsadder = interfaces.get("ItemsAdder");
            if (itemsadder == null)
                return false;

            // The adapter reads the part after the first colon itself.
            return itemsadder.compare_item(id, item);
        }
        if (id_parts[0].equalsIgnoreCase("Nexo")) {
            CustomInterface nexo = interfaces.get("Nexo");
            if (nexo == null)
                return false;

            // Nexo compares against its own "Nexo:" form, so the prefix is passed in that case,
            // e.g. "nexo:ruby" as "Nexo:ruby".
            return nexo.compare_item("Nexo" + id.substring(id_parts[0].length()), item);
        }

        // Unknown prefixes never match.
        return false;
    }
}
