// Stand-in for MythicMobs' ActiveMob (hooked plugin API): a spawned mob of a type, at a level.
package io.lumine.mythic.core.mobs;

import io.lumine.mythic.api.adapters.AbstractEntity;
import io.lumine.mythic.api.mobs.MythicMob;

public class ActiveMob {
    private final MythicMob type;
    private final AbstractEntity entity;
    private final double level;

    public ActiveMob(MythicMob type, AbstractEntity entity, double level) {
        this.type = type;
        this.entity = entity;
        this.level = level;
    }

    public MythicMob getType() {
        return type;
    }

    public AbstractEntity getEntity() {
        return entity;
    }

    public double getLevel() {
        return level;
    }
}
