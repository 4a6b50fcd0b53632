// Stand-in for the Bukkit API's Cancellable (host server API), written from LiteFish's callers.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
