// Stand-in for the Bukkit API's BarFlag (host server API), written from LiteFish's callers.
package org.bukkit.boss;

/** Extra boss bar effects. */
public enum BarFlag {
    DARKEN_SKY, PLAY_BOSS_MUSIC, CREATE_FOG
}
