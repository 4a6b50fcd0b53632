/*
 * Mutable event holding the player, a list of SimpleDrop entries and a Modificator. Lombok
 * generates getters and setters for every field, including the cancel flag, which starts false.
 */
package dev.gartedex.liteFish.api;

import dev.gartedex.liteFish.data.configs.Modificator;
import dev.gartedex.liteFish.data.configs.SimpleDrop;
import dev.gartedex.litecore.managers.LiteEvent;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.entity.Player;

/*
 * Событие - начало ловли
 */

@Getter
@Setter
public class StartFishingEvent extends LiteEvent {
    
    private Player player;
    private List<SimpleDrop> drop;
    private Modificator modificator;
    private boolean cancel = false;
    
    public StartFishingEvent(Player player, List<SimpleDrop> drop, Modificator modificator) {
        this.player = player;
        this.drop = drop;
        this.modificator = modificator;
    }
}
