/*
 * Maps the enchantments on a fishing rod item to the plugin's own Enchantment configs held in
 * LiteFish.enchantments.
 */
package dev.gartedex.liteFish.managers;

import dev.gartedex.liteFish.LiteFish;
import dev.gartedex.liteFish.data.configs.Enchantment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class EnchantmentManager {

    public static void use(Player player, ItemStack rod) {

    }

    //get all added enchants from rod
    public static List<Enchantment> get_enchants(ItemStack rod) {
        // Each Bukkit enchantment's key without its namespace is joined with its level, e.g. lure
        // at level 3 gives lure=3, and only keys present in LiteFish.enchantments are added; a rod
        // with no item meta, or no matching entries, yields an empty list.
        List<Enchantment> list = new ArrayList<>();
        ItemMeta meta = rod.getItemMeta();
        if (meta == null) {
            return list;
        }
        Map<org.bukkit.enchantments.Enchantment, Integer> enchants =  meta.getEnchants();
        enchants.forEach((enchant, level) -> {
            String name = enchant.getKey().getKey();
            String key = name + "=" +  level;
            if(LiteFish.enchantments.containsKey(key)) list.add(LiteFish.enchantments.get(key));
        });
        return list;
    }
}
