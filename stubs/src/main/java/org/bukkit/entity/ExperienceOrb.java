// Stand-in for the Bukkit API's ExperienceOrb (host server API), written from LiteFish's callers.
package org.bukkit.entity;

import org.bukkit.Location;

/** An orb of experience points; the world hands it to a player who comes close. */
public class ExperienceOrb extends Entity {
    private int experience;

    public ExperienceOrb(Location location) {
        super(EntityType.EXPERIENCE_ORB, location);
    }

    public int getExperience() { return experience; }

    public void setExperience(int value) { experience = value; }
}
