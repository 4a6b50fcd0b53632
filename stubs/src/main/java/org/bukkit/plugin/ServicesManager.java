// Stand-in for the Bukkit API's ServicesManager (host server API), written from LiteFish's callers.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Services (e.g. Vault's Economy) plugins register for each other. */
public class ServicesManager {
    private final Map<Class<?>, List<RegisteredServiceProvider<?>>> providers = new LinkedHashMap<>();

    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        providers.computeIfAbsent(service, k -> new ArrayList<>())
                .add(new RegisteredServiceProvider<>(service, provider, priority, plugin));
    }

    /** The registration with the highest priority (the first registered on a tie), or null. */
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        RegisteredServiceProvider<?> best = null;
        for (RegisteredServiceProvider<?> r : providers.getOrDefault(service, List.of())) {
            if (best == null || r.getPriority().compareTo(best.getPriority()) > 0) best = r;
        }
        return (RegisteredServiceProvider<T>) best;
    }

    /** Drops what a plugin registered (when it is disabled). */
    public void unregisterAll(Plugin plugin) {
        for (List<RegisteredServiceProvider<?>> list : providers.values()) list.removeIf(r -> r.getPlugin() == plugin);
    }
}
