// Stand-in for the Bukkit API's Axis (host server API), written from LiteFish's callers.
package org.bukkit;

/** The three block axes (a log's orientation). */
public enum Axis {
    X, Y, Z
}
