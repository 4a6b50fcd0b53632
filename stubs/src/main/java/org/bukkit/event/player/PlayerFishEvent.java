// Stand-in for the Bukkit API's PlayerFishEvent (host server API), written from LiteFish's callers.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.FishHook;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.EquipmentSlot;

/** One step of fishing: cast, bite, catch or reel in. */
public class PlayerFishEvent extends PlayerEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
    private boolean cancelled;

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
    private final Entity caught;
    private final FishHook hook;
    private final EquipmentSlot hand;
    private final State state;

    public PlayerFishEvent(Player player, Entity caught, FishHook hook, EquipmentSlot hand, State state) {
        super(player);
        this.caught = caught;
        this.hook = hook;
        this.hand = hand;
        this.state = state;
    }

    public PlayerFishEvent(Player player, Entity caught, FishHook hook, State state) {
        this(player, caught, hook, null, state);
    }

    public Entity getCaught() {
        return caught;
    }

    public FishHook getHook() {
        return hook;
    }

    public EquipmentSlot getHand() {
        return hand;
    }

    public State getState() {
        return state;
    }

    public enum State {
        /**
         * Fewer states than the Bukkit enum, which also has CAUGHT_ENTITY, IN_GROUND and
         * FAILED_ATTEMPT; this stub also keeps no experience amount, unlike Bukkit's getExpToDrop.
         */
        FISHING, CAUGHT_FISH, REEL_IN, BITE, LURED
    }
}
