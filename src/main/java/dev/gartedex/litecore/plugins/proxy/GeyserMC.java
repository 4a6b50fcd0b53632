/*
 * Thin wrappers over the Geyser API: one asks whether a UUID belongs to a Bedrock client, and the
 * other shows that client a fixed sample form.
 */
package dev.gartedex.litecore.plugins.proxy;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.geysermc.api.Geyser;
import org.geysermc.cumulus.form.SimpleForm;
import org.geysermc.cumulus.util.FormImage;

public class GeyserMC {

    public static boolean is_bedrock_player(UUID uuid)
    {
        return Geyser.api().isBedrockPlayer(uuid);

    }

    public static void send_form(Player player)
    {
        // The form has a title, a text body and three buttons; the second and third buttons show
        // images loaded from a URL and from a resource path. The builder itself is passed to
        // sendForm.
        SimpleForm.Builder form = SimpleForm.builder()
                .title("Title")
                .content("Content")
                .button("Button without an image")
                .button("Button with URL image", FormImage.Type.URL, "https://www.spigotmc.org/data/resource_icons/117/117289.jpg?1718277986")
                .button("Button with path image", FormImage.Type.PATH, "textures/i/glyph_world_template.png");

        Geyser.api().sendForm(player.getUniqueId(), form);
    }
}
