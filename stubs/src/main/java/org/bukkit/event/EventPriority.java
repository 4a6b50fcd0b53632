// Stand-in for the Bukkit API's EventPriority (host server API), written from LiteFish's callers.
package org.bukkit.event;

/** Handlers run from LOWEST to MONITOR. */
public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
