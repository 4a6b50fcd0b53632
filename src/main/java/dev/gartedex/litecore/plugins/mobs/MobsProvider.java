/*
 * Collects mob backends in a name-keyed map and routes spawn, claim, listing, egg and name
 * requests to them. init registers each backend whose plugin is loaded, and then registers Vanilla
 * without any check. A request either names a backend key directly or, for spawn and isPluginItem
 * without a key, asks each backend in turn whether it claims the id.
 */
package dev.gartedex.litecore.plugins.mobs;

import dev.gartedex.litecore.managers.LiteItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;

public class MobsProvider {
    /**
     * Keys are backend names such as "MythicMobs", "EcoMobs", "Boss", "Vanilla" or "default".
     */
    public static Map<String, MobsInterface> mobInterface = new HashMap<>();

    public static void init() {
        MythicMobs.isEnable();
        EcoMobs.isEnable();
        Boss.isEnable();
        Vanilla.isEnable();

        if (mobInterface.isEmpty()) {
            mobInterface.put("default", new MobsInterface() {
                @Override
                public Entity spawn(String id, Location location) {
                    return null;
                }

                @Override
                public boolean isPluginItem(String id) {
                    return false;
                }

                @Override
                public List<LiteItem> mob_list() {
                    return null;
                }

                @Override
                public ItemStack get_egg(String id) {
                    return null;
                }

                @Override
                public String get_name(String id) {
                    return id;
                }
            });
        }
    }

    public static Entity spawn(String key, String id, Location location) {
        MobsInterface m = mobInterface.get(key);
        // Callers must pass a registered key. There is no null check here, so an unknown key
        // throws NullPointerException.
        return m.spawn(id, location);
    }

    public static Entity spawn(String id, Location location) {
        // HashMap iteration order is not specified, so when two backends claim the same id, which
        // one spawns it is not fixed. Vanilla never claims an id, so plain entity types are not
        // spawned through this path.
        for (String name : mobInterface.keySet()) {
            MobsInterface m = mobInterface.get(name);
            if (m.isPluginItem(id)) {
                return m.spawn(id, location);
            }
        }
        return null;
    }

    public static boolean isPluginItem(String id) {
        // The first backend that claims the id decides the result; for example, "name=3" is true
        // if MythicMobs knows "name".
        for (String name : mobInterface.keySet()) {
            MobsInterface m = mobInterface.get(name);
            if (m.isPluginItem(id)) {
                return true;
            }
        }
        return false;
    }

    public static List<LiteItem> mob_list(String id) {
        // Here the parameter is a backend key, not a mob id.
        MobsInterface i = mobInterface.get(id);
        if (i == null)
            return null;
        return i.mob_list();
    }

    public static ItemStack get_egg(String key, String id) {
        MobsInterface i = mobInterface.get(key);
        if (i == null)
            return null;
        return i.get_egg(id);
    }

    public static String get_name(String key, String id) {
        MobsInterface i = mobInterface.get(key);
        if (i == null)
            return null;
        return i.get_name(id);
    }
}
