// Stand-in for the Bukkit API's GameMode (host server API), written from LiteFish's callers.
package org.bukkit;

/** A player's game mode. */
public enum GameMode {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR
}
