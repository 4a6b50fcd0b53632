// Stand-in for the Bukkit API's EnchantmentStorageMeta (enchantments stored in an enchanted book), written from LiteFish's callers.
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.enchantments.Enchantment;

/** Meta of ENCHANTED_BOOK: the stored enchantments are kept apart from applied ones, by key. */
public class EnchantmentStorageMeta extends ItemMeta {
    private static final long serialVersionUID = 1L;

    private TreeMap<String, Integer> stored = new TreeMap<>();

    EnchantmentStorageMeta() {
    }

    /** Unchangeable copy, in key order. */
    public Map<Enchantment, Integer> getStoredEnchants() {
        return byEnchantment(stored);
    }

    /** Without ignoreLevelRestriction a level outside 1..max is refused (false). */
    public boolean addStoredEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        return putEnchant(stored, ench, level, ignoreLevelRestriction);
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty() && stored.isEmpty();
    }

    @Override
    protected String metaType() {
        return "ENCHANTED";
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = super.serialize();
        if (!stored.isEmpty()) map.put("stored-enchants", byName(stored));
        return map;
    }

    @Override
    protected void addNbtParts(List<String> parts) {
        super.addNbtParts(parts);
        if (!stored.isEmpty()) parts.add("StoredEnchantments:" + enchantList(stored));
    }

    @Override
    public EnchantmentStorageMeta clone() {
        EnchantmentStorageMeta m = (EnchantmentStorageMeta) super.clone();
        m.stored = new TreeMap<>(stored);
        return m;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && ((EnchantmentStorageMeta) o).stored.equals(stored);
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 + stored.hashCode();
    }
}
