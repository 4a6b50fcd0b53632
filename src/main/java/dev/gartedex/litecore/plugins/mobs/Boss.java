/*
 * Registers a mob backend under the key "Boss" when the Boss plugin is loaded, and resolves ids
 * through BossAPI.getBoss. spawn and isPluginItem both rest on that lookup, and spawning always
 * uses the COMMAND reason. The backend lists no mobs, gives no spawn egg, and returns the id
 * itself as the display name.
 */
package dev.gartedex.litecore.plugins.mobs;

import dev.gartedex.litecore.managers.LiteItem;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.mineacademy.boss.api.BossAPI;
import org.mineacademy.boss.lib.model.Tuple;
import org.mineacademy.boss.model.BossSpawnReason;
import org.mineacademy.boss.model.BossSpawnResult;
import org.mineacademy.boss.model.SpawnedBoss;

public class Boss {
    public static void isEnable() {
        Plugin p = Bukkit.getPluginManager().getPlugin("Boss");
        if (p != null) {
            MobsProvider.mobInterface.put("Boss", new MobsInterface() {
                @Override
                public Entity spawn(String id, Location location) {
                    org.mineacademy.boss.model.Boss boss = BossAPI.getBoss(id);
                    // An unknown boss id returns null without trying to spawn.
                    if (boss == null) return null;
                    Tuple<BossSpawnResult, SpawnedBoss> result = boss.spawn(location, BossSpawnReason.COMMAND);
                    // A null tuple from spawn also ends in null instead of an entity.
                    if (result == null) return null;
                    // The entity comes from the tuple's value, the SpawnedBoss. The spawn result
                    // held as its key is not inspected.
                    return result.getValue().getEntity();
                }

                @Override
                public boolean isPluginItem(String id) {
                    org.mineacademy.boss.model.Boss boss = BossAPI.getBoss(id);
                    return boss != null;
                }

                @Override
                public List<LiteItem> mob_list() {
                    // Returning null rather than an empty list means MobsProvider.mob_list("Boss")
                    // also returns null.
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
