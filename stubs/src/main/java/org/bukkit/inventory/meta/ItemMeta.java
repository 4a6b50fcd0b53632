// Stand-in for the Bukkit API's ItemMeta (name, lore, enchantments, tags of an item), written from LiteFish's callers.
package org.bukkit.inventory.meta;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataContainer;

/**
 * ItemStack.getItemMeta() hands out a copy of this; changes reach the item only via setItemMeta.
 * The subclass matches the material (see forMaterial), so instanceof SkullMeta, Damageable, ...
 * is true only where it is on a server. Serializable with stable bytes: enchantments are kept by
 * key in key order.
 */
public class ItemMeta implements Cloneable, Serializable {
    private static final long serialVersionUID = 1L;

    private String displayName;
    private ArrayList<String> lore;
    private Integer customModelData;
    private NamespacedKey itemModel;
    private TreeMap<String, Integer> enchants = new TreeMap<>();
    private EnumSet<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private boolean unbreakable;
    private PersistentDataContainer data = new PersistentDataContainer();

    ItemMeta() {
    }

    /** Stand-in helper: a fresh, empty meta of the class the material uses; null for air. */
    public static ItemMeta forMaterial(Material type) {
        if (type == null || type.isAir()) return null;
        String n = type.name();
        if (n.equals("PLAYER_HEAD")) return new SkullMeta();
        if (n.equals("ENCHANTED_BOOK")) return new EnchantmentStorageMeta();
        if (n.endsWith("_BANNER")) return new BannerMeta();
        if (n.endsWith("_SPAWN_EGG")) return new SpawnEggMeta();
        if (n.equals("BUNDLE") || n.endsWith("_BUNDLE")) return new BundleMeta();
        if (type.getMaxDurability() > 0) return new Damageable();
        return new ItemMeta();
    }

    /**
     * Stand-in helper: a copy of this meta fitting the material. Same class: a full copy; another
     * class: the common fields only (what a server keeps when an item changes type).
     */
    public ItemMeta asMetaFor(Material type) {
        ItemMeta target = forMaterial(type);
        if (target == null) return null;
        if (target.getClass() == getClass()) return clone();
        target.displayName = displayName;
        target.lore = lore == null ? null : new ArrayList<>(lore);
        target.customModelData = customModelData;
        target.itemModel = itemModel;
        target.enchants = new TreeMap<>(enchants);
        target.flags = EnumSet.copyOf(flags);
        target.unbreakable = unbreakable;
        target.data = data.copy();
        return target;
    }

    // --- name and lore

    public boolean hasDisplayName() {
        return displayName != null;
    }

    /** "" when the item has no custom name. */
    public String getDisplayName() {
        return displayName == null ? "" : displayName;
    }

    /** Null or "" removes the name. */
    public void setDisplayName(String name) {
        displayName = name == null || name.isEmpty() ? null : name;
    }

    public boolean hasLore() {
        return lore != null;
    }

    /** A new, changeable list each call, or null when there is no lore. */
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    /** Null or an empty list removes the lore. */
    public void setLore(List<String> lore) {
        this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<>(lore);
    }

    // --- models

    public boolean hasCustomModelData() {
        return customModelData != null;
    }

    /** 0 when none is set. */
    public int getCustomModelData() {
        return customModelData == null ? 0 : customModelData;
    }

    public void setCustomModelData(Integer data) {
        customModelData = data;
    }

    // The project looks this up with getDeclaredMethod on the runtime class: declared here and in
    // Damageable (plain items on a server), not in the special metas (skull, book, ...).
    public void setItemModel(NamespacedKey model) {
        itemModel = model;
    }

    // --- enchantments

    public boolean hasEnchants() {
        return !enchants.isEmpty();
    }

    public boolean hasEnchant(Enchantment ench) {
        return enchants.containsKey(ench.getKey().toString());
    }

    public int getEnchantLevel(Enchantment ench) {
        return enchants.getOrDefault(ench.getKey().toString(), 0);
    }

    /** Unchangeable copy, in key order. */
    public Map<Enchantment, Integer> getEnchants() {
        return byEnchantment(enchants);
    }

    /** Without ignoreLevelRestriction a level outside 1..max is refused (false). */
    public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        return putEnchant(enchants, ench, level, ignoreLevelRestriction);
    }

    static boolean putEnchant(TreeMap<String, Integer> map, Enchantment ench, int level, boolean ignore) {
        if (ench == null) throw new IllegalArgumentException("Enchantment cannot be null");
        if (!ignore && (level < ench.getStartLevel() || level > ench.getMaxLevel())) return false;
        Integer old = map.put(ench.getKey().toString(), level);
        return old == null || old != level;
    }

    static Map<Enchantment, Integer> byEnchantment(TreeMap<String, Integer> map) {
        Map<Enchantment, Integer> out = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> e : map.entrySet()) {
            int i = e.getKey().indexOf(':');
            Enchantment ench = Enchantment.getByKey(new NamespacedKey(e.getKey().substring(0, i), e.getKey().substring(i + 1)));
            if (ench != null) out.put(ench, e.getValue());
        }
        return Collections.unmodifiableMap(out);
    }

    // --- flags, unbreakable, tags

    public void addItemFlags(ItemFlag... itemFlags) {
        Collections.addAll(flags, itemFlags);
    }

    /** The live container of this meta (copy); write it back with setItemMeta. */
    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }

    // --- whole-meta views

    /** True when nothing is set; the item then counts as having no meta. */
    public boolean isEmpty() {
        return displayName == null && lore == null && customModelData == null && itemModel == null
                && enchants.isEmpty() && flags.isEmpty() && !unbreakable && data.isEmpty();
    }

    /** The name a server uses for this kind of meta. */
    protected String metaType() {
        return "UNSPECIFIC";
    }

    /** Key/value form of everything set, as the configuration format names it. */
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("meta-type", metaType());
        if (displayName != null) map.put("display-name", displayName);
        if (lore != null) map.put("lore", new ArrayList<>(lore));
        if (customModelData != null) map.put("custom-model-data", customModelData);
        if (itemModel != null) map.put("item-model", itemModel.toString());
        if (!enchants.isEmpty()) map.put("enchants", byName(enchants));
        if (!flags.isEmpty()) {
            List<String> names = new ArrayList<>();
            for (ItemFlag f : flags) names.add(f.name());
            map.put("ItemFlags", names);
        }
        if (unbreakable) map.put("Unbreakable", true);
        if (!data.isEmpty()) map.put("PublicBukkitValues", data.asMap());
        return map;
    }

    static Map<String, Integer> byName(TreeMap<String, Integer> map) {
        Map<String, Integer> out = new LinkedHashMap<>();
        byEnchantment(map).forEach((e, l) -> out.put(e.getName(), l));
        return out;
    }

    /** NBT-like text of the item's components, e.g. {display:{Name:"..."},Enchantments:[...]}. */
    public String getAsString() {
        List<String> parts = new ArrayList<>();
        addNbtParts(parts);
        return "{" + String.join(",", parts) + "}";
    }

    protected void addNbtParts(List<String> parts) {
        List<String> display = new ArrayList<>();
        if (displayName != null) display.add("Name:" + quote(displayName));
        if (lore != null) {
            List<String> q = new ArrayList<>();
            for (String l : lore) q.add(quote(l));
            display.add("Lore:[" + String.join(",", q) + "]");
        }
        if (!display.isEmpty()) parts.add("display:{" + String.join(",", display) + "}");
        if (customModelData != null) parts.add("CustomModelData:" + customModelData);
        if (!enchants.isEmpty()) parts.add("Enchantments:" + enchantList(enchants));
        if (unbreakable) parts.add("Unbreakable:1b");
        if (!data.isEmpty()) {
            List<String> tags = new ArrayList<>();
            data.asMap().forEach((k, v) -> tags.add(quote(k) + ":" + (v instanceof String s ? quote(s) : v)));
            parts.add("PublicBukkitValues:{" + String.join(",", tags) + "}");
        }
    }

    static String enchantList(TreeMap<String, Integer> map) {
        List<String> out = new ArrayList<>();
        map.forEach((k, l) -> out.add("{id:" + quote(k) + ",lvl:" + l + "s}"));
        return "[" + String.join(",", out) + "]";
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta m = (ItemMeta) super.clone();
            m.lore = lore == null ? null : new ArrayList<>(lore);
            m.enchants = new TreeMap<>(enchants);
            m.flags = EnumSet.copyOf(flags);
            m.data = data.copy();
            return m;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || o.getClass() != getClass()) return false;
        ItemMeta m = (ItemMeta) o;
        return Objects.equals(displayName, m.displayName) && Objects.equals(lore, m.lore)
                && Objects.equals(customModelData, m.customModelData) && Objects.equals(itemModel, m.itemModel)
                && enchants.equals(m.enchants) && flags.equals(m.flags) && unbreakable == m.unbreakable
                && data.equals(m.data);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getClass().getName(), displayName, lore, customModelData, itemModel, enchants, flags,
                unbreakable, data);
    }

    @Override
    public String toString() {
        return metaType() + "_META:" + serialize();
    }
}
