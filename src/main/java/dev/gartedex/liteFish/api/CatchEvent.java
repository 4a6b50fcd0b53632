/*
 * Event carrying the player, the caught item stacks and whether the catch succeeded or failed.
 * Lombok setters let each of these be replaced after construction.
 */
package dev.gartedex.liteFish.api;

import dev.gartedex.litecore.managers.LiteEvent;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

@Getter
@Setter
public class CatchEvent extends LiteEvent {
    
    private Player player;
    private List<ItemStack> drop;
    private CatchReason reason;
    
    public CatchEvent(Player player, List<ItemStack> drop, CatchReason reason) {
        this.player = player;
        this.drop = drop;
        this.reason = reason;
    }
}
