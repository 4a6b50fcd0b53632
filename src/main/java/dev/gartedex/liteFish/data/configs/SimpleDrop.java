/*
 * Drop entry that either points to a cached DropConfig by id, with its chance resolved once at
 * construction, or wraps an ItemStack with a fixed chance of 50.
 */
package dev.gartedex.liteFish.data.configs;

import dev.gartedex.liteFish.LiteFish;
import dev.gartedex.litecore.managers.LiteItem;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class SimpleDrop {
    public String id;
    public double chance = 0;
    public LiteItem item;
    public DropConfig config;
    public Rarity rarity;


    public SimpleDrop(DropConfig drop) {
        // A linked config is replaced by the cached config it points to, one level deep, so id and
        // chance come from that target.
        if (drop.link_id != null) drop = LiteFish.cache_drop.get(drop.link_id);
        this.id = drop.id;
        this.chance = drop.getChance(null);
    }

    public SimpleDrop(DropConfig drop, Player player) {
        if (drop.link_id != null) drop = LiteFish.cache_drop.get(drop.link_id);
        this.id = drop.id;
        this.chance = drop.getChance(player);
    }

    public SimpleDrop(ItemStack item) {
        this.chance = 50;
        this.item = new LiteItem(item);
    }


    public double get_chance() {
        return this.chance;
    }

    public DropConfig get_config() {
        return LiteFish.cache_drop.get(this.id);
    }

    /**
     * A wrapped item is returned first; otherwise the item is fetched from the cached config by
     * id.
     */
    public LiteItem get_item() {
        if (this.item != null) {
            return this.item;
        }

        DropConfig config = LiteFish.cache_drop.get(this.id);
        return config.get_item();
    }
}
