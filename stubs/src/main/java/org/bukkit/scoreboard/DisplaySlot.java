// Stand-in for the Bukkit API's DisplaySlot (host server API), written from LiteFish's callers.
package org.bukkit.scoreboard;

/** Where an objective is shown. */
public enum DisplaySlot {
    SIDEBAR, PLAYER_LIST, BELOW_NAME
}
