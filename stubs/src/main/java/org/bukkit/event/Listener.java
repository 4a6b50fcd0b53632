// Stand-in for the Bukkit API's Listener (host server API), written from LiteFish's callers.
package org.bukkit.event;

/** Marker for classes holding @EventHandler methods. */
public interface Listener {
}
