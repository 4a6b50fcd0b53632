/*
 * Contract for a mob backend keyed by string ids: spawn a mob at a location, claim an id as its
 * own, list its mobs as items, and give an egg item and a display name.
 */
package dev.gartedex.litecore.plugins.mobs;

import dev.gartedex.litecore.managers.LiteItem;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;

public interface MobsInterface {
    Entity spawn(String id, Location location);
    boolean isPluginItem(String id);
    List<LiteItem> mob_list();
    ItemStack get_egg(String id);
    String get_name(String id);
}
