/*
 * Tells whether a player joined from Bedrock. It asks Geyser when that API class is on the
 * classpath, and otherwise judges by the first character of the name.
 */
package dev.gartedex.litecore.plugins.proxy;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class ProxyProvider {

    private static final boolean IS_GEYSER_PRESENT;

    static {
        boolean isPresent;
        // Geyser's presence is probed once, at class load, so each call only reads the stored
        // flag.
        try {
            Class.forName("org.geysermc.api.Geyser");
            isPresent = true;
        } catch (ClassNotFoundException e) {
            isPresent = false;
        }
        IS_GEYSER_PRESENT = isPresent;
    }

    public static boolean is_bedrock_player(UUID uuid)
    {
        if (!IS_GEYSER_PRESENT) {
            Player player = Bukkit.getPlayer(uuid);
            if (player == null) {
                return false;
            }

            // Without Geyser, a name starting with '.' or '*' counts as Bedrock, so '.Steve' gives
            // true and 'Steve' gives false. A UUID with no online player gives false above.
            String name = player.getName();
            return name.startsWith(".") || name.startsWith("*");
        }

        // Any exception from the Geyser lookup is reported as not Bedrock.
        try {
            return GeyserMC.is_bedrock_player(uuid);
        }catch (Exception e) {
            return false;
        }
    }
}
