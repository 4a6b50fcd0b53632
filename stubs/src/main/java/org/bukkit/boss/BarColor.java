// Stand-in for the Bukkit API's BarColor (host server API), written from LiteFish's callers.
package org.bukkit.boss;

/** Boss bar colours (LiteFish reads them by name from config). */
public enum BarColor {
    PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE
}
