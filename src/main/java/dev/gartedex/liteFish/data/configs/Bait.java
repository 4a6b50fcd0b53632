/*
 * Holds one bait definition loaded from the bait config folder: its icon item, insert animation
 * key, durability, a modifier and a list of baits it cannot be combined with. The modifier is
 * either looked up by mod_id in LiteFish.modificators or taken from the embedded modificator, and
 * is_conflict checks the conflict lists of both this bait and the other one.
 */
package dev.gartedex.liteFish.data.configs;

import dev.gartedex.liteFish.LiteFish;
import dev.gartedex.liteFish.managers.ConfigManager;
import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.data.FileConfig;
import dev.gartedex.litecore.managers.LiteItem;
import dev.gartedex.litecore.managers.animation.LiteAnim;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class Bait extends FileConfig {

    public Bait() {
        path = ConfigManager.folderPath + "configs/baits/";
    }

    public LiteItem item; //Icon of bait
    public String animation = "bait_insert"; //Animation for playing
    public int durability = 1;
    public String mod_id;
    public Modificator modificator;
    /**
     * The default "ALL" makes a bait without a configured list conflict with every other bait in
     * is_conflict.
     */
    public List<String> conflict = new ArrayList<>(List.of("ALL"));

    public void insert_animation(Location location, Player viewer){
        // An animation key missing from LiteCore customization plays nothing.
        LiteAnim anim = LiteCore.customization.animations.get(this.animation);
        if(anim != null)
            anim.play(location, viewer);
    }

    public String get_name(){
        String name = this.item.get_name();
        // Falls back to the file name when the item has no display name; item itself must be set.
        if(name == null) return file_name;
        return name;
    }

    /**
     * Checks whether the supplied {@link SimpleBait} conflicts with this
     * configured bait.
     *
     * @param simple The bait instance to compare against.
     * @return {@code true} when either side declares the other as an
     *         incompatible choice.
     */
    public boolean is_conflict(SimpleBait simple){
        // The other bait's list is checked first, then this one's; for example, this.conflict
        // ["worm"] against simple.id "worm" returns true.
        Bait bait = LiteFish.baits.get(simple.id);
        if(bait != null && bait.conflict != null && !bait.conflict.isEmpty()){
            if(bait.conflict.contains("ALL") || bait.conflict.contains(this.get_id())) return true;
        }
        if(this.conflict != null && !this.conflict.isEmpty()){
            // This side matches both "ALL" and "all"; the other bait's list is matched against
            // "ALL" only.
            if(this.conflict.contains("ALL") || this.conflict.contains("all")) return true;
            return this.conflict.contains(simple.id);
        }
        return false;
    }

    public Modificator get_mod(){
        // A set mod_id takes precedence over the embedded modificator, even when the lookup finds
        // nothing.
        if(this.mod_id != null) return LiteFish.modificators.get(mod_id);
        return this.modificator;
    }

}
