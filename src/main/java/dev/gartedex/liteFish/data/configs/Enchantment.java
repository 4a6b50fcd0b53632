/*
 * Defines an enchantment reward loaded from the enchantment config folder, turned into an
 * enchanted book by get_item, with a modifier taken from mod_id or from the embedded object.
 */
package dev.gartedex.liteFish.data.configs;

import dev.gartedex.liteFish.LiteFish;
import dev.gartedex.liteFish.managers.ConfigManager;
import dev.gartedex.litecore.data.FileConfig;
import dev.gartedex.litecore.managers.LiteItem;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;

public class Enchantment extends FileConfig {

    public Enchantment() {
        path = ConfigManager.folderPath + "configs/enchantments/";
    }

    public String name; //Enchant name
    public int level; //Enchant level

    public String mod_id;
    public Modificator modificator;

    public String get_name(){
        // Yields a label such as "sharpness=5".
        return this.name + "=" + this.level;
    }

    public Modificator get_mod(){
        if(this.mod_id != null) return LiteFish.modificators.get(this.mod_id);
        return this.modificator;
    }

    public ItemStack get_item(){
        LiteItem book = new LiteItem(Material.ENCHANTED_BOOK);
        // A name such as "Sharpness" is first tried as the key minecraft:sharpness, then as the
        // upper-case legacy name; name must not be null.
        NamespacedKey key = NamespacedKey.minecraft(this.name.toLowerCase());
        org.bukkit.enchantments.Enchantment e = org.bukkit.enchantments.Enchantment.getByKey(key);
        if (e == null) e = org.bukkit.enchantments.Enchantment.getByName(this.name.toUpperCase());
        book.add_enchant(e, this.level);
        return book.get_item();
    }

}
