/*
 * Matches an item against the custom rods in LiteFish.rods and returns the first rod, in map
 * iteration order, whose configured item's compare accepts it, or null when none does.
 */
package dev.gartedex.liteFish.managers;

import dev.gartedex.liteFish.LiteFish;
import dev.gartedex.liteFish.data.configs.CustomRod;

import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class RodManager {
    public static void use(Player player, ItemStack rod) {

    }

    public static CustomRod get_rod(ItemStack rod) {
        for (Map.Entry<String, CustomRod> entry : LiteFish.rods.entrySet()) {
            CustomRod config = entry.getValue();
            if (config.item.compare(rod)) {
                return config;
            }
        }
        return null;
    }
}
