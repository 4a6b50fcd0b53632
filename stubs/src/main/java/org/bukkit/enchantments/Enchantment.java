// Stand-in for the Bukkit API's Enchantment (the vanilla enchantment registry), written from LiteFish's callers.
package org.bukkit.enchantments;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;

/**
 * One instance per vanilla enchantment, found by its modern key (minecraft:unbreaking) or its old
 * Bukkit name (DURABILITY). Items keep enchantments by key, so instances never need serializing.
 */
public final class Enchantment {
    private static final Map<String, Enchantment> BY_KEY = new LinkedHashMap<>();
    private static final Map<String, Enchantment> BY_NAME = new LinkedHashMap<>();

    // What an enchantment may go on, decided from the material's name (and durability).
    private static final Predicate<Material> HEAD = m -> n(m).endsWith("_HELMET");
    private static final Predicate<Material> CHEST = m -> n(m).endsWith("_CHESTPLATE");
    private static final Predicate<Material> LEGS = m -> n(m).endsWith("_LEGGINGS");
    private static final Predicate<Material> FEET = m -> n(m).endsWith("_BOOTS");
    private static final Predicate<Material> ARMOR = HEAD.or(CHEST).or(LEGS).or(FEET);
    private static final Predicate<Material> SWORD = m -> n(m).endsWith("_SWORD");
    private static final Predicate<Material> AXE = m -> n(m).endsWith("_AXE");
    private static final Predicate<Material> DIGGER = AXE.or(m -> n(m).endsWith("_PICKAXE")
            || n(m).endsWith("_SHOVEL") || n(m).endsWith("_HOE"));
    private static final Predicate<Material> BREAKABLE = m -> m.getMaxDurability() > 0;
    private static final Predicate<Material> WEARABLE = ARMOR.or(m -> n(m).equals("ELYTRA")
            || n(m).equals("CARVED_PUMPKIN") || n(m).endsWith("_HEAD") || n(m).endsWith("_SKULL"));
    private static final Predicate<Material> VANISHABLE = BREAKABLE.or(WEARABLE).or(m -> n(m).equals("COMPASS"));

    /**
     * Only DURABILITY and LURE are public constants in this stub; every other enchantment must be
     * looked up with getByKey or getByName, whereas Bukkit declares a constant for each vanilla
     * enchantment.
     */
    public static final Enchantment DURABILITY;
    public static final Enchantment LURE;

    static {
        reg("protection", "PROTECTION_ENVIRONMENTAL", 4, ARMOR, "armor");
        reg("fire_protection", "PROTECTION_FIRE", 4, ARMOR, "armor");
        reg("feather_falling", "PROTECTION_FALL", 4, FEET);
        reg("blast_protection", "PROTECTION_EXPLOSIONS", 4, ARMOR, "armor");
        reg("projectile_protection", "PROTECTION_PROJECTILE", 4, ARMOR, "armor");
        reg("respiration", "OXYGEN", 3, HEAD);
        reg("aqua_affinity", "WATER_WORKER", 1, HEAD);
        reg("thorns", "THORNS", 3, ARMOR);
        reg("depth_strider", "DEPTH_STRIDER", 3, FEET, "boots");
        reg("frost_walker", "FROST_WALKER", 2, FEET, "boots");
        reg("binding_curse", "BINDING_CURSE", 1, WEARABLE);
        reg("soul_speed", "SOUL_SPEED", 3, FEET);
        reg("swift_sneak", "SWIFT_SNEAK", 3, LEGS);
        reg("sharpness", "DAMAGE_ALL", 5, SWORD.or(AXE), "damage");
        reg("smite", "DAMAGE_UNDEAD", 5, SWORD.or(AXE).or(is("MACE")), "damage");
        reg("bane_of_arthropods", "DAMAGE_ARTHROPODS", 5, SWORD.or(AXE).or(is("MACE")), "damage");
        reg("knockback", "KNOCKBACK", 2, SWORD);
        reg("fire_aspect", "FIRE_ASPECT", 2, SWORD.or(is("MACE")));
        reg("looting", "LOOT_BONUS_MOBS", 3, SWORD);
        reg("sweeping_edge", "SWEEPING_EDGE", 3, SWORD);
        reg("efficiency", "DIG_SPEED", 5, DIGGER.or(is("SHEARS")));
        reg("silk_touch", "SILK_TOUCH", 1, DIGGER, "mining");
        DURABILITY = reg("unbreaking", "DURABILITY", 3, BREAKABLE);
        reg("fortune", "LOOT_BONUS_BLOCKS", 3, DIGGER, "mining");
        reg("power", "ARROW_DAMAGE", 5, is("BOW"));
        reg("punch", "ARROW_KNOCKBACK", 2, is("BOW"));
        reg("flame", "ARROW_FIRE", 1, is("BOW"));
        reg("infinity", "ARROW_INFINITE", 1, is("BOW"), "infinity");
        reg("luck_of_the_sea", "LUCK", 3, is("FISHING_ROD"));
        LURE = reg("lure", "LURE", 3, is("FISHING_ROD"));
        reg("loyalty", "LOYALTY", 3, is("TRIDENT"), "riptide_loyalty");
        reg("impaling", "IMPALING", 5, is("TRIDENT"));
        reg("riptide", "RIPTIDE", 3, is("TRIDENT"), "riptide_loyalty", "riptide_channeling");
        reg("channeling", "CHANNELING", 1, is("TRIDENT"), "riptide_channeling");
        reg("multishot", "MULTISHOT", 1, is("CROSSBOW"), "crossbow");
        reg("quick_charge", "QUICK_CHARGE", 3, is("CROSSBOW"));
        reg("piercing", "PIERCING", 4, is("CROSSBOW"), "crossbow");
        reg("density", "DENSITY", 5, is("MACE"), "damage");
        reg("breach", "BREACH", 4, is("MACE"), "damage");
        reg("wind_burst", "WIND_BURST", 3, is("MACE"));
        reg("mending", "MENDING", 1, BREAKABLE, "infinity");
        reg("vanishing_curse", "VANISHING_CURSE", 1, VANISHABLE);
    }

    private final NamespacedKey key;
    private final String name;
    private final int maxLevel;
    private final Predicate<Material> target;
    // Enchantments sharing a group cannot be on one item together.
    private final Set<String> groups;

    private Enchantment(String key, String name, int maxLevel, Predicate<Material> target, String... groups) {
        this.key = NamespacedKey.minecraft(key);
        this.name = name;
        this.maxLevel = maxLevel;
        this.target = target;
        this.groups = Set.of(groups);
    }

    private static Enchantment reg(String key, String name, int maxLevel, Predicate<Material> target, String... groups) {
        Enchantment e = new Enchantment(key, name, maxLevel, target, groups);
        BY_KEY.put(e.key.toString(), e);
        BY_NAME.put(name, e);
        return e;
    }

    private static String n(Material m) {
        return m.name();
    }

    private static Predicate<Material> is(String name) {
        return m -> n(m).equals(name);
    }

    public NamespacedKey getKey() {
        return key;
    }

    /** The old Bukkit name, e.g. DURABILITY for minecraft:unbreaking. */
    public String getName() {
        return name;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public int getStartLevel() {
        return 1;
    }

    /** True when the item's material takes this enchantment (enchanted books only store them). */
    public boolean canEnchantItem(ItemStack item) {
        if (item == null || item.getType().isAir()) return false;
        return target.test(item.getType());
    }

    /** Same enchantment, or one of a mutually exclusive group (e.g. the protections). */
    public boolean conflictsWith(Enchantment other) {
        if (other == this) return true;
        for (String g : groups) {
            if (other.groups.contains(g)) return true;
        }
        return false;
    }

    public static Enchantment getByKey(NamespacedKey key) {
        return key == null ? null : BY_KEY.get(key.toString());
    }

    /**
     * Old Bukkit name (LURE, DURABILITY); failing that the key, in any case, with or without the
     * "minecraft:" prefix (lure, UNBREAKING, minecraft:luck_of_the_sea), as newer servers accept.
     */
    public static Enchantment getByName(String name) {
        if (name == null) return null;
        Enchantment e = BY_NAME.get(name);
        if (e != null) return e;
        String k = name.toLowerCase(Locale.ROOT);
        return BY_KEY.get(k.contains(":") ? k : NamespacedKey.MINECRAFT + ":" + k);
    }

    public static Enchantment[] values() {
        List<Enchantment> list = new ArrayList<>(BY_KEY.values());
        return list.toArray(new Enchantment[0]);
    }

    @Override
    public String toString() {
        return "Enchantment[" + key + ", " + name + "]";
    }
}
