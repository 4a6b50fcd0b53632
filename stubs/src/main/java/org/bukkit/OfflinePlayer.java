// Stand-in for the Bukkit API's OfflinePlayer (host server API), written from LiteFish's callers.
package org.bukkit;

import java.util.UUID;

/** A player the server knows of, online (a Player) or not. */
public interface OfflinePlayer {
    /** The last known name, or null for a player the server never saw. */
    String getName();

    UUID getUniqueId();

    boolean isOnline();
}
