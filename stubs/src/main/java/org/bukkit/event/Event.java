// Stand-in for the Bukkit API's Event (host server API), written from LiteFish's callers.
package org.bukkit.event;

/**
 * Base of every event; the PluginManager dispatches it to the handlers registered with getHandlers() whose
 * parameter type accepts it. Events flagged async run on the calling thread too here.
 */
public abstract class Event {

    public Event() {
    }

    public Event(boolean isAsync) {
    }

    public String getEventName() {
        return getClass().getSimpleName();
    }

    public abstract HandlerList getHandlers();
}
