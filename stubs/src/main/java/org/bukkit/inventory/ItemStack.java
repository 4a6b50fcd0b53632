// Stand-in for the Bukkit API's ItemStack (a stack of items with its meta), written from LiteFish's callers.
package org.bukkit.inventory;

import java.io.Serializable;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Material, amount and meta. The meta is kept only when something is set (an empty meta counts as
 * none), so equal content means equal stacks and equal serialized bytes. getItemMeta() returns a
 * copy; changes apply through setItemMeta, as on a server.
 */
public class ItemStack implements Cloneable, Serializable {
    private static final long serialVersionUID = 1L;

    private Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        if (type == null) throw new IllegalArgumentException("Material cannot be null");
        this.type = type;
        this.amount = amount;
    }

    /** A copy of stack (its meta copied too). */
    public ItemStack(ItemStack stack) {
        if (stack == null) throw new IllegalArgumentException("Cannot copy null stack");
        this.type = stack.type;
        this.amount = stack.amount;
        this.meta = stack.meta == null ? null : stack.meta.clone();
    }

    public Material getType() {
        return type;
    }

    /** Changing the material keeps the common meta (name, lore, enchantments, tags). */
    public void setType(Material type) {
        if (type == null) throw new IllegalArgumentException("Material cannot be null");
        this.type = type;
        if (meta != null) meta = normalize(meta.asMetaFor(type));
    }

    public int getAmount() {
        return amount;
    }

    /** 0 or less makes the stack empty; an inventory then treats its slot as free. */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getMaxStackSize() {
        return type.getMaxStackSize();
    }

    /** A copy of the meta (a fresh one when none was set); null for air. */
    public ItemMeta getItemMeta() {
        if (type.isAir()) return null;
        return meta != null ? meta.clone() : ItemMeta.forMaterial(type);
    }

    /** Stores a copy of meta, converted to this material's meta kind; null clears it. False for air. */
    public boolean setItemMeta(ItemMeta meta) {
        if (meta == null) {
            this.meta = null;
            return true;
        }
        if (type.isAir()) return false;
        this.meta = normalize(meta.asMetaFor(type));
        return true;
    }

    private static ItemMeta normalize(ItemMeta m) {
        return m == null || m.isEmpty() ? null : m;
    }

    public int getEnchantmentLevel(Enchantment ench) {
        return meta == null ? 0 : meta.getEnchantLevel(ench);
    }

    /** Same material and meta; the amount may differ. */
    public boolean isSimilar(ItemStack other) {
        if (other == null) return false;
        if (other == this) return true;
        return type == other.type && Objects.equals(meta, other.meta);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStack s && s.amount == amount && isSimilar(s);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, meta);
    }

    @Override
    public ItemStack clone() {
        return new ItemStack(this);
    }

    @Override
    public String toString() {
        return "ItemStack{" + type.name() + " x " + amount + (meta == null ? "" : ", " + meta) + "}";
    }
}
