/*
 * Immutable event for a sale by a player, holding the sold item stacks and a list of money
 * amounts. The constructor takes items before money, the reverse of the field order.
 */
package dev.gartedex.liteFish.api;

import dev.gartedex.litecore.managers.LiteEvent;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class SellEvent extends LiteEvent {
    
    private final Player player;
    private final List<Double> money;
    private final List<ItemStack> sell_items;

    public SellEvent(Player player, List<ItemStack> items, List<Double> money) {
        this.player = player;
        this.money = money;
        this.sell_items = items;
    }

    public Player get_player() {
        return player;
    }
    
    public List<Double> get_money() {
        return money;
    }
    
    public List<ItemStack> get_items() {
        return sell_items;
    }
}
