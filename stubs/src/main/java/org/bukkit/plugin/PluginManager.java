// Stand-in for the Bukkit API's PluginManager (host server API), written from LiteFish's callers.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;

/** Plugins by name, registered permissions, and event listeners dispatched by priority. */
public class PluginManager {
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final Map<String, Permission> permissions = new LinkedHashMap<>();
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();
    private long order;

    /** One registered handler: runs for events that are instances of its event class. */
    private record Handler(Class<?> eventClass, HandlerList list, Listener listener, EventPriority priority,
                           boolean ignoreCancelled, Plugin plugin, EventExecutor executor, long order) {
    }

    // ---- plugins ----

    /** Adds a loaded (not yet enabled) plugin under its name. */
    public void addPlugin(Plugin plugin) {
        if (plugins.containsKey(plugin.getName())) throw new IllegalArgumentException("Duplicate plugin " + plugin.getName());
        plugins.put(plugin.getName(), plugin);
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    /** Registers the plugin.yml permissions and runs onEnable (through JavaPlugin.setEnabled). */
    public void enablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) return;
        for (Permission p : plugin.getDescription().getPermissions()) {
            if (getPermission(p.getName()) == null) addPermission(p);
        }
        plugin.getLogger().info("Enabling " + plugin.getDescription().getFullName());
        try {
            if (plugin instanceof org.bukkit.plugin.java.JavaPlugin jp) jp.setEnabled(true);
            else plugin.onEnable();
        } catch (Throwable t) {
            plugin.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getDescription().getFullName(), t);
        }
    }

    /** Runs onDisable and drops the plugin's listeners, tasks and services. */
    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) return;
        plugin.getLogger().info("Disabling " + plugin.getDescription().getFullName());
        try {
            if (plugin instanceof org.bukkit.plugin.java.JavaPlugin jp) jp.setEnabled(false);
            else plugin.onDisable();
        } catch (Throwable t) {
            plugin.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getDescription().getFullName(), t);
        }
        handlers.removeIf(h -> h.plugin() == plugin);
        if (plugin.getServer() != null) {
            plugin.getServer().getScheduler().cancelTasks(plugin);
            plugin.getServer().getServicesManager().unregisterAll(plugin);
        }
    }

    // ---- permissions ----

    public Permission getPermission(String name) {
        return permissions.get(name.toLowerCase());
    }

    public void addPermission(Permission perm) {
        String key = perm.getName().toLowerCase();
        if (permissions.containsKey(key)) {
            throw new IllegalArgumentException("The permission " + key + " is already defined!");
        }
        permissions.put(key, perm);
    }

    public Collection<Permission> getPermissions() {
        return new ArrayList<>(permissions.values());
    }

    // ---- events ----

    /** Registers every @EventHandler method (public ones, inherited too, and the class's own of any access). */
    public void registerEvents(Listener listener, Plugin plugin) {
        checkEnabled(plugin);
        Set<Method> methods = new LinkedHashSet<>();
        for (Method m : listener.getClass().getMethods()) methods.add(m);
        for (Method m : listener.getClass().getDeclaredMethods()) methods.add(m);
        for (Method method : methods) {
            EventHandler eh = method.getAnnotation(EventHandler.class);
            if (eh == null || method.isBridge() || method.isSynthetic()) continue;
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                plugin.getLogger().severe(plugin.getDescription().getFullName() + " attempted to register an invalid EventHandler method signature \""
                        + method.toGenericString() + "\" in " + listener.getClass());
                continue;
            }
            method.setAccessible(true);
            EventExecutor executor = (l, event) -> {
                try {
                    method.invoke(l, event);
                } catch (InvocationTargetException e) {
                    throw new HandlerException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new HandlerException(e);
                }
            };
            handlers.add(new Handler(params[0], handlerListOf(params[0]), listener, eh.priority(), eh.ignoreCancelled(),
                    plugin, executor, order++));
        }
    }

    public void registerEvent(Class<? extends Event> event, Listener listener, EventPriority priority, EventExecutor executor, Plugin plugin) {
        registerEvent(event, listener, priority, executor, plugin, false);
    }

    public void registerEvent(Class<? extends Event> event, Listener listener, EventPriority priority, EventExecutor executor,
                              Plugin plugin, boolean ignoreCancelled) {
        checkEnabled(plugin);
        handlers.add(new Handler(event, handlerListOf(event), listener, priority, ignoreCancelled, plugin, executor, order++));
    }

    /**
     * The HandlerList a handler for this event class registers with: from the static getHandlerList() of the class
     * or its nearest superclass declaring one (so subclasses sharing a base's list are dispatched together).
     */
    private static HandlerList handlerListOf(Class<?> eventClass) {
        for (Class<?> c = eventClass; c != null && c != Event.class && Event.class.isAssignableFrom(c); c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod("getHandlerList");
                m.setAccessible(true);
                return (HandlerList) m.invoke(null);
            } catch (NoSuchMethodException e) {
                // look at the superclass
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not read the handler list of " + eventClass.getName(), e);
            }
        }
        throw new IllegalStateException("Unable to find handler list for event " + eventClass.getName()
                + ". Static getHandlerList method required!");
    }

    private static void checkEnabled(Plugin plugin) {
        if (plugin == null) throw new IllegalArgumentException("Plugin cannot be null");
        if (!plugin.isEnabled()) {
            throw new IllegalStateException("Plugin attempted to register listener while not enabled: " + plugin.getName());
        }
    }

    /** Removes all handlers of this listener object. */
    public void unregisterAll(Listener listener) {
        handlers.removeIf(h -> h.listener() == listener);
    }

    /**
     * Runs the handlers registered with the event's HandlerList whose event class isInstance(event), from LOWEST to
     * MONITOR (registration order within a priority); skips ignoreCancelled handlers once the event is cancelled.
     * A handler's exception is logged, as a server does, and the others still run.
     */
    public void callEvent(Event event) {
        HandlerList list = event.getHandlers();
        List<Handler> run = new ArrayList<>();
        for (Handler h : handlers) if (h.list() == list && h.eventClass().isInstance(event)) run.add(h);
        run.sort(Comparator.comparing(Handler::priority).thenComparingLong(Handler::order));
        for (Handler h : run) {
            if (!handlers.contains(h)) continue; // unregistered by an earlier handler
            if (h.ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
            if (!h.plugin().isEnabled()) continue;
            try {
                h.executor().execute(h.listener(), event);
            } catch (Throwable t) {
                Throwable cause = t instanceof HandlerException ? t.getCause() : t;
                h.plugin().getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to "
                        + h.plugin().getDescription().getFullName(), cause);
            }
        }
    }

    /** Carries a handler method's own exception out of the reflective call. */
    private static final class HandlerException extends RuntimeException {
        HandlerException(Throwable cause) {
            super(cause);
        }
    }
}
