// Stand-in for the Bukkit API's InventoryCloseEvent (host server API), written from LiteFish's callers.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.InventoryView;

/** Fired when a player's open view closes. */
public class InventoryCloseEvent extends InventoryEvent {
    private static final HandlerList HANDLERS = new HandlerList();

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    public InventoryCloseEvent(InventoryView transaction) {
        super(transaction);
    }

    public Player getPlayer() {
        return getView().getPlayer();
    }
}
