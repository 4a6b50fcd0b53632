// Stand-in for Geyser's API (hooked plugin API): which players play from Bedrock, and forms sent to them.
package org.geysermc.api;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.geysermc.cumulus.form.SimpleForm;

public class GeyserApiBase {
    private final Set<UUID> bedrock = new HashSet<>();

    public boolean isBedrockPlayer(UUID player) {
        return bedrock.contains(player);
    }

    /** Shows the form to an online Bedrock player (as lines of text here); false for anyone else. */
    public boolean sendForm(UUID uuid, SimpleForm.Builder builder) {
        Player player = Bukkit.getPlayer(uuid);
        if (player == null || !isBedrockPlayer(uuid)) return false;
        SimpleForm form = builder.build();
        player.sendMessage("[form] " + form.title() + ": " + form.content());
        for (String button : form.buttons()) player.sendMessage("[form button] " + button);
        return true;
    }

    /** Set-up: the player plays from Bedrock (or not). */
    public void setBedrock(UUID player, boolean value) {
        if (value) bedrock.add(player);
        else bedrock.remove(player);
    }
}
