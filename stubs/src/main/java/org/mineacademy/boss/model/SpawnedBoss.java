// Stand-in for Boss' SpawnedBoss (hooked plugin API): a boss in the world.
package org.mineacademy.boss.model;

import org.bukkit.entity.Entity;

public class SpawnedBoss {
    private final Entity entity;

    public SpawnedBoss(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}
