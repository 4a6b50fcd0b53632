/*
 * Holds a set of numeric fishing bonuses: drop amount, drop health, game speed and size, player
 * health, luck percentage, bobber count, time and auto-fishing. Instances either load from the
 * modifier config folder or are created empty and used as accumulators, with apply adding another
 * modifier's values into this one. The getters take a Player but only return stored fields, and
 * get_lore turns each non-zero field into one localized line built by get_line.
 */
package dev.gartedex.liteFish.data.configs;

import dev.gartedex.liteFish.managers.ConfigManager;
import dev.gartedex.litecore.data.FileConfig;
import dev.gartedex.litecore.managers.ColorManager;
import dev.gartedex.litecore.managers.LanguagesManager;
import dev.gartedex.litecore.managers.LiteItem;
import dev.gartedex.litecore.managers.NumbersManager;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

/**
 * Change settings for a configuration
 */
public class Modificator extends FileConfig {

    public Modificator(){
        path = ConfigManager.folderPath + "configs/modificators/";
    }

    /**
     * Leaves path unassigned, so the instance is not tied to the modifier folder.
     */
    public Modificator(boolean empty){};

    public LiteItem icon;

    public int drop_inc; //Drop increase

    public int drop_health; //Increase or decrease drop health

    public int speed_inc; //Increase or decrease catching speed

    public int size_inc; //Increase or decrease catching size

    public int player_health; //Increase or decrease player's health

    public double luck_inc; //Increase or decrease player's luck in %

    public boolean auto_fishing = false;

    public int bobber_amount;

    public double time;

    /**
     * Returns the same value as get_drop_inc.
     */
    public int get_drop_adder(Player player){return drop_inc;};

    public int get_drop_inc(Player player){
        return this.drop_inc;
    }

    public int get_drop_health(Player player){
        return this.drop_health;
    }

    public int get_speed_inc(Player player){
        return this.speed_inc;
    }

    public int get_size_inc(Player player){
        return this.size_inc;
    }

    public int get_player_health(Player player){
        // Negative values are clamped, so -3 becomes 0.
        int health = this.player_health;
        if(health < 0) health = 0;
        return health;
    }

    public double get_luck_inc(Player player){
        return this.luck_inc;
    }

    /**
     * Mutates this instance; a null argument changes nothing, auto_fishing can only be switched
     * on, and the icon is not merged.
     */
    public void apply(Modificator mod){
        if(mod == null) return;
        this.drop_inc += mod.drop_inc;
        this.drop_health += mod.drop_health;
        this.speed_inc += mod.speed_inc;
        this.size_inc += mod.size_inc;
        this.player_health += mod.player_health;
        this.luck_inc += mod.luck_inc;
        this.bobber_amount += mod.bobber_amount;
        if(mod.auto_fishing) this.auto_fishing = true;
        this.time += mod.time;
    }
    /**
     * Lines follow a fixed order and zero fields are skipped; time has no line.
     */
    public List<String> get_lore(){
        List<String> lore = new ArrayList<>();
        if(this.size_inc != 0){
            String msg = get_line(LanguagesManager.lang("lang.game_size"), String.valueOf(this.size_inc));
            lore.add(msg);
        }
        if(this.speed_inc != 0){
            String msg = get_line(LanguagesManager.lang("lang.game_speed"), String.valueOf(this.speed_inc));
            lore.add(msg);
        }
        if(this.player_health != 0){
            String msg = get_line(LanguagesManager.lang("lang.player_health"), String.valueOf(this.player_health));
            lore.add(msg);
        }
        if(this.auto_fishing){
            String msg = "<primary>" + LanguagesManager.lang("lang.auto_fishing") + ": " + LanguagesManager.lang("tip.on");
            lore.add(ColorManager.setMultiplyHexColor(msg));
        }
        if(this.bobber_amount != 0){
            String msg = get_line(LanguagesManager.lang("lang.bobber_count"), this.bobber_amount + "");
            lore.add(msg);
        }
        if(this.drop_inc != 0){
            String msg = get_line(LanguagesManager.lang("lang.item_increase"), String.valueOf(this.drop_inc));
            lore.add(msg);
        }
        if(this.luck_inc != 0){
            // Luck gets a percent sign after its formatted number.
            String msg = get_line(LanguagesManager.lang("lang.luck_increase"), NumbersManager.getDoubleOrInt(this.luck_inc) + "%");
            lore.add(msg);
        }
        if(this.drop_health != 0){
            String msg = get_line(LanguagesManager.lang("lang.drop_health"), String.valueOf(this.drop_health));
            lore.add(msg);
        }
        return lore;
    }

    public String get_line(String name, String value){
        String m = LanguagesManager.lang("game.mod_lore");
        // Values without a minus sign get a plus, so 3 shows "+3" and -2 stays "-2".
        if(!value.contains("-")) value = "+" + value;
        // The "game.mod_lore" template is filled through its %mod_name% and %value% placeholders
        // before colours are applied.
        m = m.replace("%mod_name%", name);
        m = m.replace("%value%", value);
        return ColorManager.setMultiplyHexColor(m);

    }

}
