/*
 * Registers the "Vanilla" mob backend for plain Bukkit entity types. It needs no plugin, so it is
 * always registered. Ids are EntityType constant names, optionally followed by =level; spawn and
 * get_egg use only the part before "=". It claims no ids through isPluginItem, so it is reached
 * only by key. Its egg lookups build a material name by appending _SPAWN_EGG to the type name and
 * fall back to a plain egg.
 */
package dev.gartedex.litecore.plugins.mobs;

import dev.gartedex.litecore.managers.LiteItem;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SpawnEggMeta;

public class Vanilla {
    public static void isEnable() {
        MobsProvider.mobInterface.put("Vanilla", new MobsInterface() {
            @Override
            public Entity spawn(String id, Location location) {
                String[] args = id.split("=");
                int level = 1;
                if (args.length > 1) {
                    // A non-numeric suffix throws NumberFormatException before the type is
                    // resolved.
                    level = Integer.parseInt(args[1]);
                }
                // EntityType.valueOf needs an exact constant name, so only the part before "="
                // is passed; an unknown name throws IllegalArgumentException.
                EntityType type = EntityType.valueOf(args[0]);
                World world = location.getWorld();
                // A location with no world returns null without spawning anything.
                if (world == null)
                    return null;
                return world.spawnEntity(location, type);
            }

            @Override
            public boolean isPluginItem(String id) {
                // Returning false keeps this backend out of MobsProvider's key-less spawn and
                // isPluginItem searches.
                return false;
            }

            @Override
            public List<LiteItem> mob_list() {
                List<LiteItem> list = new ArrayList<>();
                for (EntityType type : EntityType.values()) {
                    // Only types that are both spawnable and living are listed, which leaves out
                    // non-living entities.
                    if (!type.isSpawnable() || !type.isAlive()) {
                        continue;
                    }
                    ItemStack egg = null;
                    // Material.getMaterial returns null when no material has that name; ZOMBIE,
                    // for example, becomes ZOMBIE_SPAWN_EGG.
                    Material possibleEgg = Material.getMaterial(type.name() + "_SPAWN_EGG" );
                    if (possibleEgg != null) {
                        egg = new ItemStack(possibleEgg);
                        // A material is kept only if its item meta is SpawnEggMeta, which confirms
                        // it really is a spawn egg.
                        if (!(egg.getItemMeta() instanceof SpawnEggMeta)) {
                            egg = null;
                        }
                    }
                    // Types without a usable spawn egg are listed with a plain egg instead.
                    if (egg == null) {
                        egg = new ItemStack(Material.EGG);
                    }
                    // Only the material is copied into the LiteItem, and the entity type name
                    // becomes its display name.
                    LiteItem item = new LiteItem(egg.getType());
                    item.display_name = type.name();
                    list.add(item);
                }
                return list;
            }

            @Override
            public ItemStack get_egg(String id) {
                // As in spawn, only the type part of "TYPE=level" names the constant.
                EntityType type = EntityType.valueOf(id.split("=")[0]);
                // Unlike mob_list, this has no SpawnEggMeta check, and a missing material falls
                // back to Material.EGG.
                Material possibleEgg = Material.getMaterial(type.name() + "_SPAWN_EGG" );
                if (possibleEgg == null) {
                    possibleEgg = Material.EGG;
                }
                return new ItemStack(possibleEgg);
            }

            @Override
            public String get_name(String id) {
                return id;
            }
        });
    }
}
