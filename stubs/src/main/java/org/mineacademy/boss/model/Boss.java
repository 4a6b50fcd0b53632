// Stand-in for Boss' Boss (hooked plugin API): a boss type that spawns a Bukkit entity.
package org.mineacademy.boss.model;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.mineacademy.boss.lib.model.Tuple;

public class Boss {
    private final EntityType type;

    public Boss(EntityType type) {
        this.type = type;
    }

    /** Spawns the boss's entity at the location (which must have a world). */
    public Tuple<BossSpawnResult, SpawnedBoss> spawn(Location location, BossSpawnReason reason) {
        SpawnedBoss spawned = new SpawnedBoss(location.getWorld().spawnEntity(location, type));
        return new Tuple<>(BossSpawnResult.SUCCESS, spawned);
    }
}
