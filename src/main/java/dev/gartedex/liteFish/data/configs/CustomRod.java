/*
 * Defines a custom fishing rod loaded from the rod config folder: its item, a number of modifier
 * slots and a modifier taken from mod_id or from the embedded object.
 */
package dev.gartedex.liteFish.data.configs;

import dev.gartedex.liteFish.LiteFish;
import dev.gartedex.liteFish.managers.ConfigManager;
import dev.gartedex.litecore.data.FileConfig;
import dev.gartedex.litecore.managers.LanguagesManager;
import dev.gartedex.litecore.managers.LiteItem;

import org.bukkit.inventory.ItemStack;

public class CustomRod extends FileConfig {

    public CustomRod() {
        path = ConfigManager.folderPath + "configs/fishing_rods/";
    }

    public LiteItem item;
    public int slots = 0;
    public String mod_id;
    public Modificator modificator;

    public String get_name(){
        String name = this.item.get_name();
        if(name == null) return file_name;
        return name;
    }

    public Modificator get_mod(){
        // A set mod_id takes precedence over the embedded modificator.
        if(this.mod_id != null) return LiteFish.modificators.get(this.mod_id);
        return this.modificator;
    }

    public ItemStack get_item() {
        // Works on a copy so the configured item keeps its lore; slots 3 appends three empty-slot
        // lines, while 0 or less appends none.
        LiteItem stack = new LiteItem(this.item);
        for(int i = 0; i < this.slots; i++){
            stack.add_lore(LanguagesManager.lang("lang.slot_empty"));
        }
        return stack.get_item();
    }

}
