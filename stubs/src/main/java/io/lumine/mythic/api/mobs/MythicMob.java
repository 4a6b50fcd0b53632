// Stand-in for MythicMobs' MythicMob (hooked plugin API): a mob type that spawns a Bukkit entity.
package io.lumine.mythic.api.mobs;

import io.lumine.mythic.api.adapters.AbstractEntity;
import io.lumine.mythic.api.adapters.AbstractLocation;
import io.lumine.mythic.api.skills.placeholders.PlaceholderString;
import io.lumine.mythic.core.mobs.ActiveMob;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.EntityType;

import stubserver.plugins.MythicMobsStandIn;

public class MythicMob {
    private final String internalName;
    private final EntityType type;
    private final PlaceholderString displayName;

    /** displayName may be null (the type has none). */
    public MythicMob(String internalName, EntityType type, String displayName) {
        this.internalName = internalName;
        this.type = type;
        this.displayName = displayName == null ? null : new PlaceholderString(displayName);
    }

    public String getInternalName() {
        return internalName;
    }

    public PlaceholderString getDisplayName() {
        return displayName;
    }

    /** Spawns the type's entity at the location; IllegalArgumentException for a world that is not loaded. */
    public ActiveMob spawn(AbstractLocation at, double level) {
        World world = Bukkit.getWorld(at.getWorldName());
        if (world == null) throw new IllegalArgumentException("no world " + at.getWorldName());
        Location location = new Location(world, at.getX(), at.getY(), at.getZ());
        ActiveMob mob = new ActiveMob(this, new AbstractEntity(world.spawnEntity(location, type)), level);
        MythicMobsStandIn.get().spawned(mob);
        return mob;
    }
}
