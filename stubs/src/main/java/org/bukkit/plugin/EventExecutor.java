// Stand-in for the Bukkit API's EventExecutor (host server API), written from LiteFish's callers.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

/** Calls a listener for an event (used by PluginManager.registerEvent). */
public interface EventExecutor {
    void execute(Listener listener, Event event);
}
