package dev.gartedex.litecore.managers;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Base of the plugin's own synchronous events. Every subclass shares this handler list; a
 * listener gets only the events its parameter type accepts.
 */
public class LiteEvent extends Event {

    private static final HandlerList handlers = new HandlerList();

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
