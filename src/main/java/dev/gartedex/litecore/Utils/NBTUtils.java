/*
 * Stores and reads typed values in an item's persistent data container, each under a key
 * namespaced to the plugin held in LiteCore.plugin. Every setter follows one pattern: fetch the
 * item's meta, write the value, then hand the meta back with setItemMeta so the change lands on
 * the item. remove_nbt fetches the meta the same way and writes it back. Readers walk the same
 * chain but stop at the first missing link and return a default (0, 0L, false or null) instead of
 * failing.
 */
package dev.gartedex.litecore.Utils;

import dev.gartedex.litecore.LiteCore;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.Plugin;

public class NBTUtils {
    /**
     * Captured once when the class first loads, so LiteCore.plugin must already be set by then; a
     * later assignment to it is not seen here.
     */
    private static final Plugin plugin = LiteCore.plugin;
    /**
     * Returns 0 when the item is null, has no meta, its container is empty, or the key holds no
     * value, so a stored 0.0 looks the same as no value at all.
     */
    public static double readNbtDouble(ItemStack item, String nbtKey) {
        if (item == null) return 0;
        ItemMeta im = item.getItemMeta();
        if (im == null) return 0;
        PersistentDataContainer container = im.getPersistentDataContainer();
        if (container.isEmpty()) return 0;

        // The key text must be a valid namespaced key (lower-case letters, digits and . _ - /),
        // otherwise the constructor throws IllegalArgumentException.
        NamespacedKey key = new NamespacedKey(plugin, nbtKey);
        // The first lookup only tests presence; the second one's result is unboxed on return,
        // which cannot fail because null was already ruled out.
        if (container.get(key, PersistentDataType.DOUBLE) == null) return 0;
        return container.get(key, PersistentDataType.DOUBLE);
    }
    /**
     * Unlike the readers, the setters do not guard against a null item. An item with no meta is
     * left unchanged, and setting an existing key overwrites its value.
     */
    public static void setNbtDouble(ItemStack item, double amount, String nbtKey) {
        ItemMeta im = item.getItemMeta();
        if (im == null) return;
        NamespacedKey key = new NamespacedKey(plugin, nbtKey);
        PersistentDataContainer dataContainer = im.getPersistentDataContainer();
        dataContainer.set(key, PersistentDataType.DOUBLE, amount);
        // getItemMeta hands out a copy, so without this write-back the new value would never reach
        // the item.
        item.setItemMeta(im);
    }
    public static int readNbtInt(ItemStack item, String nbtKey) {
        if (item == null) return 0;
        ItemMeta im = item.getItemMeta();
        if (im == null) return 0;
        PersistentDataContainer container = im.getPersistentDataContainer();
        if (container.isEmpty()) return 0;

        NamespacedKey key = new NamespacedKey(plugin, nbtKey);
        if (container.get(key, PersistentDataType.INTEGER) == null) return 0;
        return container.get(key, PersistentDataType.INTEGER);
    }
    public static void setNbtInt(ItemStack item, int amount, String nbtKey) {
        ItemMeta im = item.getItemMeta();
        if (im == null) return;
        NamespacedKey key = new NamespacedKey(plugin, nbtKey);
        PersistentDataContainer dataContainer = im.getPersistentDataContainer();
        dataContainer.set(key, PersistentDataType.INTEGER, amount);
        item.setItemMeta(im);
    }

    /**
     * Returns null rather than an empty string when nothing is stored, so callers must null-check
     * the result.
     */
    public static String readNbtString(ItemStack item, String nbtKey) {
        if (item == null) return null;
        ItemMeta im = item.getItemMeta();
        if (im == null) return null;
        PersistentDataContainer container = im.getPersistentDataContainer();
        if (container.isEmpty()) return null;

        NamespacedKey key = new NamespacedKey(plugin, nbtKey);
        if (container.get(key, PersistentDataType.STRING) == null) return null;
        return container.get(key, PersistentDataType.STRING);
    }

    /**
     * If the running server API has no PersistentDataType.BOOLEAN, touching it throws
     * NoSuchFieldError, which this method turns into false.
     */
    public static boolean readNbtBoolean(ItemStack item, String nbtKey) {
        try {
            if (item == null) return false;
            ItemMeta im = item.getItemMeta();
            if (im == null) return false;
            PersistentDataContainer container = im.getPersistentDataContainer();
            if (container.isEmpty()) return false;

            NamespacedKey key = new NamespacedKey(plugin, nbtKey);
            if (container.get(key, PersistentDataType.BOOLEAN) == null) return false;
            return Boolean.TRUE.equals(container.get(key, PersistentDataType.BOOLEAN));
        } catch (java.lang.NoSuchFieldError e) {
            return false;
        }
    }

    public static void setNbtString(ItemStack item, String amount, String nbtKey) {
        ItemMeta im = item.getItemMeta();
        if (im == null) return;
        NamespacedKey key = new NamespacedKey(plugin, nbtKey);
        PersistentDataContainer dataContainer = im.getPersistentDataContainer();
        dataContainer.set(key, PersistentDataType.STRING, amount);
        item.setItemMeta(im);
    }
    /**
     * Removing a key that is not present changes nothing in the container; the meta is still
     * written back.
     */
    public static void remove_nbt(ItemStack item, String nbtKey) {
        if (item == null) return;
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return;

        NamespacedKey key = new NamespacedKey(plugin, nbtKey);
        PersistentDataContainer container = meta.getPersistentDataContainer();

        container.remove(key);
        item.setItemMeta(meta);
    }
    public static void setNbtBoolean(ItemStack item, Boolean amount, String nbtKey) {
        ItemMeta im = item.getItemMeta();
        if (im == null) return;
        NamespacedKey key = new NamespacedKey(plugin, nbtKey);
        PersistentDataContainer dataContainer = im.getPersistentDataContainer();
        dataContainer.set(key, PersistentDataType.BOOLEAN, amount);
        item.setItemMeta(im);
    }

    /**
     * Declared as a boxed Long but never returns null; every missing case gives 0L.
     */
    public static Long readNbtLong(ItemStack item, String nbtKey) {
        if (item == null) return 0L;
        ItemMeta im = item.getItemMeta();
        if (im == null) return 0L;
        PersistentDataContainer container = im.getPersistentDataContainer();
        if (container.isEmpty()) return 0L;

        NamespacedKey key = new NamespacedKey(plugin, nbtKey);
        if (container.get(key, PersistentDataType.LONG) == null) return 0L;
        return container.get(key, PersistentDataType.LONG);
    }

    public static void setNbtLong(ItemStack item, Long amount, String nbtKey) {
        ItemMeta im = item.getItemMeta();
        if (im == null) return;
        NamespacedKey key = new NamespacedKey(plugin, nbtKey);
        PersistentDataContainer dataContainer = im.getPersistentDataContainer();
        dataContainer.set(key, PersistentDataType.LONG, amount);
        item.setItemMeta(im);
    }
}
