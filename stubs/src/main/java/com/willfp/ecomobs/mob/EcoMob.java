// Stand-in for EcoMobs' EcoMob (hooked plugin API): a mob type that spawns a Bukkit entity.
package com.willfp.ecomobs.mob;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;

public class EcoMob {
    private final EntityType type;

    public EcoMob(EntityType type) {
        this.type = type;
    }

    /** Spawns the type's entity at the location (which must have a world). */
    public LivingMob spawn(Location location, SpawnReason reason) {
        return new LivingMob(location.getWorld().spawnEntity(location, type));
    }
}
