/*
 * Sends a player the message mapped to an action, optionally filling placeholders from a data map
 * first. Both methods look the message up by action and return without sending anything when no
 * message is mapped.
 */
package dev.gartedex.litecore.managers.notification;

import dev.gartedex.litecore.managers.MessageManager;
import dev.gartedex.litecore.managers.animation.LiteParticle;
import dev.gartedex.litecore.managers.animation.LiteSound;

import java.util.Map;

import org.bukkit.entity.Player;

public class Notification {
    public Map<NotifActions, String> messages;

    public LiteSound sound;
    public LiteParticle particle;

    public void notif(Player p, NotifActions action){
        String msg = messages.get(action);
        if(msg == null) return;
        MessageManager.sendMessage(p,msg);
    }

    public void notif(Player p, Map<String, String> data,NotifActions action){
        String msg = messages.get(action);
        if(msg == null) return;
        for (Map.Entry<String, String> entry : data.entrySet()) {
            // Each key k replaces every %k% occurrence in map iteration order, so a value that
            // itself contains %other% can still be substituted by a later entry.
            msg = msg.replace("%" + entry.getKey() + "%", entry.getValue());
        }
        MessageManager.sendMessage(p,msg);
    }
}
