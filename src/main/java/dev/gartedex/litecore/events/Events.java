/*
 * Listens to player events for two jobs: cancelling pickups of items whose PICK_UP_PROTECTED
 * metadata holds another player's UUID, and turning sneak presses, fast upward moves and main-hand
 * clicks into MiniGame actions for the player's game in MiniGame.games. On join, when LiteCore.d
 * is true, a trial message is sent after a delay.
 */
package dev.gartedex.litecore.events;

import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.data.TrialData;
import dev.gartedex.litecore.managers.Scheduler;
import dev.gartedex.litecore.minigames.MiniGame;

import java.util.List;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.metadata.MetadataValue;

public class Events implements Listener {

    @EventHandler
    public void onPlayerPickup(EntityPickupItemEvent event) {
        // Sprawdź, czy entity, które podnosi przedmiot, to gracz
        if (!(event.getEntity() instanceof Player)) {
            return;
        }

        Player player = (Player) event.getEntity();

        // Pobierz przedmiot, który jest podnoszony
        Item item = event.getItem();

        List<MetadataValue> owners = item.getMetadata("PICK_UP_PROTECTED");

        if(owners == null) return;

        for(MetadataValue value : owners) {
            String owner = value.asString();
            // Any one value naming a different UUID cancels the pickup, even if another value
            // matches the picker.
            if(owner != null && !player.getUniqueId().toString().equals(owner)) {
                event.setCancelled(true);
            }
        }
    }


    @EventHandler
    public void onSneak(PlayerToggleSneakEvent event) {
        Player player = event.getPlayer();
        // Only starting to sneak counts; releasing the key sends nothing.
        if(event.isSneaking()) {
            MiniGame mg = MiniGame.games.get(player.getUniqueId());
            if(mg == null) return;
            mg.action(MiniGame.Action.DOWN);
        }
    }

    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        Player p = event.getPlayer();
        if(event.getTo() == null) return;
        if(event.getFrom().getY() < event.getTo().getY()) {
            // Only rises with vertical velocity above 0.4 send UP, so slow upward movement is
            // ignored.
            if(p.getVelocity().getY() > 0.4) {
                MiniGame mg = MiniGame.games.get(p.getUniqueId());
                if(mg == null) return;
                mg.action(MiniGame.Action.UP);
            }
        }
    }
    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        // Interact can fire once per hand, so skipping the off hand keeps one action per click.
        if(event.getHand() == EquipmentSlot.OFF_HAND)return;
        Player player = event.getPlayer();
        MiniGame mg = MiniGame.games.get(player.getUniqueId());
        if(mg == null) return;
        // Games of any other type leave the click uncancelled.
        if(!mg.type.equals("dance")) return;
        // Every action that is not a right click, including left clicks, is sent as LEFT.
        if(event.getAction() == Action.RIGHT_CLICK_BLOCK || event.getAction() == Action.RIGHT_CLICK_AIR) {
            mg.action(MiniGame.Action.RIGHT);
        } else {
            mg.action(MiniGame.Action.LEFT);
        }
        // Cancelled so the click only drives the game and does not use the item or block.
        event.setCancelled(true);
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        if(!LiteCore.d) return;
        // Waits 20 ticks, one second at the normal tick rate.
        Scheduler.runTaskLater(() -> {
            TrialData.sendTrialMessage(event.getPlayer());
        }, 20L);
    }
}
