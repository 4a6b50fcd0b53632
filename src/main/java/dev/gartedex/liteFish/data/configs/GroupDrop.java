/*
 * Defines a named group of drops loaded from the group config folder and held in a shared static
 * registry; a drop entry refers to a group by its file name. The group has an icon, a drop list
 * and a limit, and get_drop_by_level filters the list by the player's level.
 */
package dev.gartedex.liteFish.data.configs;

import dev.gartedex.liteFish.managers.ConfigManager;
import dev.gartedex.litecore.data.FileConfig;
import dev.gartedex.litecore.managers.LiteItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GroupDrop extends FileConfig {

    public GroupDrop() {
        path = ConfigManager.folderPath + "configs/group_drop/";
    }

    /**
     * Insertion order is kept; iterating this synchronized map still needs a synchronized block on
     * it.
     */
    public static Map<String, GroupDrop> groups = Collections.synchronizedMap(new LinkedHashMap<>());


    public int limit = 1;
    public LiteItem icon;
    public List<DropConfig> drop = new ArrayList<>();

    public int get_limit(){
        // A limit of 0 means the whole list, for example 4 drops gives 4; any other value,
        // negative included, is returned unchanged.
        if(this.limit == 0) return this.drop.size();
        return this.limit;
    }

    /**
     * Returns all drops whose required level does not exceed the given level.
     * @param level the player's level
     * @return the available drops
     */
    public List<DropConfig> get_drop_by_level(int level){
        List<DropConfig> d = new ArrayList<>();
        for(DropConfig config : this.drop){
            // A drop whose level equals the player's level is included.
            if(config.level > level) continue;
            d.add(config);
        }
        return d;
    }

}
