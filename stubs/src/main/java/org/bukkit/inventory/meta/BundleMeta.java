// Stand-in for the Bukkit API's BundleMeta (items inside a bundle), written from LiteFish's callers.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

/** Meta of BUNDLE: keeps copies of the stacks put in. */
public class BundleMeta extends ItemMeta {
    private static final long serialVersionUID = 1L;

    private ArrayList<ItemStack> items = new ArrayList<>();

    BundleMeta() {
    }

    /** Copies of the stacks inside. */
    public List<ItemStack> getItems() {
        List<ItemStack> out = new ArrayList<>();
        for (ItemStack i : items) out.add(i.clone());
        return out;
    }

    /** Replaces the content; null or air entries are skipped. */
    public void setItems(List<ItemStack> list) {
        items = new ArrayList<>();
        if (list == null) return;
        for (ItemStack i : list) {
            if (i != null && !i.getType().isAir() && i.getAmount() > 0) items.add(i.clone());
        }
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty() && items.isEmpty();
    }

    @Override
    protected String metaType() {
        return "BUNDLE";
    }

    @Override
    public java.util.Map<String, Object> serialize() {
        java.util.Map<String, Object> map = super.serialize();
        if (!items.isEmpty()) map.put("items", getItems());
        return map;
    }

    @Override
    public BundleMeta clone() {
        BundleMeta m = (BundleMeta) super.clone();
        m.items = new ArrayList<>();
        for (ItemStack i : items) m.items.add(i.clone());
        return m;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && ((BundleMeta) o).items.equals(items);
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 + items.hashCode();
    }
}
