// Stand-in for the Bukkit API's PlayerProfile (host server API), written from LiteFish's callers.
package org.bukkit.profile;

import java.util.UUID;

/** A player identity (id, name) with textures; player heads keep one. */
public class PlayerProfile {
    private final UUID uniqueId;
    private final String name;
    private final PlayerTextures textures = new PlayerTextures();

    public PlayerProfile(UUID uniqueId, String name) {
        this.uniqueId = uniqueId;
        this.name = name;
    }

    public UUID getUniqueId() { return uniqueId; }

    public String getName() { return name; }

    /** The profile's own textures object; setSkin on it changes this profile. */
    public PlayerTextures getTextures() { return textures; }
}
