// Stand-in for the Bukkit API's BarStyle (host server API), written from LiteFish's callers.
package org.bukkit.boss;

/** Boss bar styles: solid or split into 6, 10, 12 or 20 segments (read by name from config). */
public enum BarStyle {
    SOLID, SEGMENTED_6, SEGMENTED_10, SEGMENTED_12, SEGMENTED_20
}
