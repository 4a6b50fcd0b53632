// Stand-in for the Bukkit API's HandlerList (host server API), written from LiteFish's callers.
package org.bukkit.event;

import org.bukkit.Bukkit;

/** Handle an event class returns from getHandlers(); the registrations themselves live in the PluginManager. */
public class HandlerList {

    /** Removes every handler the listener registered, for all events. */
    public static void unregisterAll(Listener listener) {
        if (Bukkit.getServer() != null) Bukkit.getServer().getPluginManager().unregisterAll(listener);
    }
}
