/*
 * Lets a player pick one element from a menu and returns the choice through a CompletableFuture.
 * Each getMessage overload registers the instance in the static stack under the player's UUID and
 * builds a SelectElement. The overloads differ in what the SelectElement is built from: an item
 * map, an item map with a GuiBuilder layout, or a Type. onMessage removes the entry and completes
 * the future with the picked value or null. Unlike the chat prompt, there is no countdown, so the
 * future stays open until onMessage runs.
 */
package dev.gartedex.litecore.gui;

import dev.gartedex.litecore.gui.builder.GuiBuilder;
import dev.gartedex.litecore.gui.pages.SelectElement;
import dev.gartedex.litecore.managers.LiteItem;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class InputChatManagerGUI {
    /**
     * One entry per player; a later getMessage replaces the earlier one.
     */
    public final static HashMap<UUID, InputChatManagerGUI> stack = new HashMap<>();

    private CompletableFuture<String> future;
    private UUID uuid;
    
    /**
     * Values passed to the SelectElement(Player, Type) form of the menu.
     */
    public static enum Type {
    	MINI_GAME,
    	ANIMATION,
    	ENTITY,
        SOUND,
    	GUI
    }
    
    public CompletableFuture<String> getMessage(Player player, Map<String, LiteItem> items) {
        player.closeInventory();
        future = new CompletableFuture<String>();
    	uuid = player.getUniqueId();
        stack.put(player.getUniqueId(), this);
        new SelectElement(player, items, 0);
    	player.playSound(player.getLocation(), Sound.ITEM_BOOK_PAGE_TURN, 1f, 1f);
        return future;
    }
    
    public CompletableFuture<String> getMessage(Player player, Map<String, LiteItem> items, GuiBuilder gui) {
        player.closeInventory();
        future = new CompletableFuture<String>();
    	uuid = player.getUniqueId();
        stack.put(player.getUniqueId(), this);
        new SelectElement(player, items, 0, gui);
    	player.playSound(player.getLocation(), Sound.ITEM_BOOK_PAGE_TURN, 1f, 1f);
        return future;
    }
    
    public CompletableFuture<String> getMessage(Player player, Type type) {
        player.closeInventory();
        future = new CompletableFuture<String>();
    	uuid = player.getUniqueId();
        stack.put(player.getUniqueId(), this);
        new SelectElement(player, type);
    	player.playSound(player.getLocation(), Sound.ITEM_BOOK_PAGE_TURN, 1f, 1f);
        return future;
    }
    
    /**
     * The entry is removed before completing. Callbacks attached to the future run during complete
     * and may start a new prompt, and the single-argument remove afterwards would otherwise delete
     * that new entry.
     */
    public void onMessage(String msg) {
    	removeFromStack();
    	if (msg == null) {
    		future.complete(null);
    		return;
    	}
    	future.complete(msg);
    }

    private void removeFromStack() {
    	stack.remove(uuid);
    }
    
}
