/*
 * Registers a mob backend under the key "EcoMobs" when that plugin is loaded, and resolves ids
 * through the EcoMobs registry's getByID. spawn and isPluginItem both rest on that lookup, and
 * spawning uses the COMMAND reason. The backend lists no mobs, gives no spawn egg, and returns the
 * id unchanged as its name.
 */
package dev.gartedex.litecore.plugins.mobs;

import com.willfp.ecomobs.mob.EcoMob;
import com.willfp.ecomobs.mob.LivingMob;
import com.willfp.ecomobs.mob.SpawnReason;

import dev.gartedex.litecore.managers.LiteItem;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class EcoMobs {
    public static void isEnable() {
        Plugin p = Bukkit.getPluginManager().getPlugin("EcoMobs");
        if (p != null) {
            MobsProvider.mobInterface.put("EcoMobs", new MobsInterface() {
                @Override
                public Entity spawn(String id, Location location) {
                    // The registry result is cast to EcoMob. A missing id gives null and stops
                    // here.
                    EcoMob mob = (EcoMob) com.willfp.ecomobs.mob.EcoMobs.INSTANCE.getByID(id);
                    if (mob == null) return null;
                    LivingMob living_mob = mob.spawn(location, SpawnReason.COMMAND);
                    // A spawn that yields no LivingMob returns null, so callers must handle a
                    // missing entity.
                    if (living_mob == null) return null;
                    return living_mob.getEntity();
                }

                @Override
                public boolean isPluginItem(String id) {
                    EcoMob mob = (EcoMob) com.willfp.ecomobs.mob.EcoMobs.INSTANCE.getByID(id);
                    return mob != null;
                }

                @Override
                public List<LiteItem> mob_list() {
                    // Null rather than an empty list, so MobsProvider.mob_list("EcoMobs") returns
                    // null too.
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
}
