// Stand-in for EcoMobs' LivingMob (hooked plugin API): a spawned EcoMob.
package com.willfp.ecomobs.mob;

import org.bukkit.entity.Entity;

public class LivingMob {
    private final Entity entity;

    public LivingMob(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}
