// Stand-in for the Bukkit API's RayTraceResult (host server API), written from LiteFish's callers.
package org.bukkit.util;

import org.bukkit.entity.Entity;

/** What an entity ray trace hit. */
public class RayTraceResult {
    private final Entity hitEntity;

    public RayTraceResult(Entity hitEntity) {
        this.hitEntity = hitEntity;
    }

    public Entity getHitEntity() { return hitEntity; }
}
