// Stand-in for the Bukkit API's Damageable item meta (durability used up), written from LiteFish's callers.
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Map;

import org.bukkit.NamespacedKey;

/** Meta of items whose material has a maximum durability (fishing rods, tools, armour). */
public class Damageable extends ItemMeta {
    private static final long serialVersionUID = 1L;

    private int damage;

    Damageable() {
    }

    public int getDamage() {
        return damage;
    }

    public void setDamage(int damage) {
        this.damage = Math.max(0, damage);
    }

    // Re-declared: on a server rods and tools share the plain meta class, which the project finds
    // setItemModel on with getDeclaredMethod.
    @Override
    public void setItemModel(NamespacedKey model) {
        super.setItemModel(model);
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty() && damage == 0;
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = super.serialize();
        if (damage > 0) map.put("Damage", damage);
        return map;
    }

    @Override
    protected void addNbtParts(List<String> parts) {
        super.addNbtParts(parts);
        if (damage > 0) parts.add("Damage:" + damage);
    }

    @Override
    public Damageable clone() {
        return (Damageable) super.clone();
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && ((Damageable) o).damage == damage;
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 + damage;
    }
}
