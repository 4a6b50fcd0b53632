/*
 * Registers a mob backend under "MythicMobs" when that plugin is loaded, backed by MythicBukkit's
 * mob manager. Ids take the form name or name=level; spawn and get_name split on "=" and parse the
 * level, while isPluginItem also strips color codes before using the name. mob_list turns every
 * loaded mob type into a pig spawn egg item labelled with its internal name, and get_egg returns
 * null.
 */
package dev.gartedex.litecore.plugins.mobs;

import dev.gartedex.litecore.managers.LiteItem;

import io.lumine.mythic.api.adapters.AbstractLocation;
import io.lumine.mythic.api.mobs.MythicMob;
import io.lumine.mythic.api.skills.placeholders.PlaceholderString;
import io.lumine.mythic.bukkit.MythicBukkit;
import io.lumine.mythic.core.mobs.ActiveMob;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class MythicMobs {
    public static void isEnable() {
        Plugin p = Bukkit.getPluginManager().getPlugin("MythicMobs");
        if (p != null) {
            MobsProvider.mobInterface.put("MythicMobs", new MobsInterface() {
                @Override
                public Entity spawn(String id, Location location) {

                    // id may carry a level suffix: name=level
                    String[] args = id.split("=");
                    // Level 1 is used when no suffix is given, as with a plain "name".
                    int level = 1;

                    if (args.length > 1) {
                        // With "name=5" the mob spawns at level 5. Only args[1] is read, so
                        // "a=2=3" spawns "a" at level 2. A non-numeric suffix throws
                        // NumberFormatException.
                        level = Integer.parseInt(args[1]);
                    }
                    // The lookup uses only the part before "=", and an unknown name gives null.
                    MythicMob mob = MythicBukkit.inst().getMobManager().getMythicMob(args[0]).orElse(null);
                    if (mob == null) return null;

                    // MythicMobs spawns at its own AbstractLocation, built from the world name and
                    // the coordinates. Yaw and pitch are not carried over.
                    AbstractLocation abstractLocation = new AbstractLocation(location.getWorld().getName(), location.getX(), location.getY(), location.getZ());
                    ActiveMob activeMob = mob.spawn(abstractLocation, level);
                    // The Bukkit entity behind the active mob is returned, so callers get a plain
                    // Entity as they do from the other backends.
                    return activeMob.getEntity().getBukkitEntity();
                }

                @Override
                public boolean isPluginItem(String id) {
                    // Color codes are stripped here, so a colored id still matches. spawn does not
                    // strip them, so ids passed to spawn must be plain.
                    String name = ChatColor.stripColor(id);
                    name = name.split("=")[0];
                    MythicMob mob = MythicBukkit.inst().getMobManager().getMythicMob(name).orElse(null);
                    return mob != null;
                }

                @Override
                public List<LiteItem> mob_list() {
                    List<LiteItem> list = new ArrayList<>();
                    MythicBukkit mythic = MythicBukkit.inst();
                    Collection<MythicMob> mobs = mythic.getMobManager().getMobTypes();
                    for (MythicMob mob : mobs) {
                        // Every entry uses the pig spawn egg material, and the mob's identity
                        // lives only in display_name.
                        LiteItem item = new LiteItem(Material.PIG_SPAWN_EGG);
                        item.display_name = mob.getInternalName();
                        list.add(item);
                    }
                    return list;
                }

                @Override
                public ItemStack get_egg(String id) {
                    return null;
                }

                @Override
                public String get_name(String id) {
                    String[] args = id.split("=");
                    int level = 1;

                    if(args.length > 1) {
                        // A non-numeric suffix throws NumberFormatException here as it does in
                        // spawn.
                        level = Integer.parseInt(args[1]);
                    }
                    MythicMob mob = MythicBukkit.inst().getMobManager().getMythicMob(args[0]).orElse(null);
                    // Returns null when the mob is unknown.
                    if(mob == null) return null;

                    PlaceholderString line = mob.getDisplayName();
                    if(line == null) return null;
                    // A mob without a display name also gives null; otherwise the placeholder
                    // string is resolved with get() and no arguments.
                    return line.get();
                }
            });
        }
    }
}
