// Stand-in for the Bukkit API's Event (host server API), written from LiteFish's callers.
package org.bukkit.event;

/** Base of every event; the PluginManager dispatches by the handler's parameter type. */
public abstract class Event {
    private final boolean async;

    public Event() {
        this(false);
    }

    public Event(boolean isAsync) {
        this.async = isAsync;
    }

    public String getEventName() {
        return getClass().getSimpleName();
    }

    public final boolean isAsynchronous() {
        return async;
    }

    public abstract HandlerList getHandlers();
}
