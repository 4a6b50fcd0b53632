package dev.gartedex.litecore.managers;

import dev.gartedex.litecore.LiteCore;

import java.util.Map;

import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.minimessage.tag.Tag;
import net.kyori.adventure.text.minimessage.tag.resolver.TagResolver;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

/**
 * Turns MiniMessage tags into legacy § text. The palette tags (primary, accent, highlight ...)
 * come from the core config's colors; tags MiniMessage does not know stay as they are.
 */
public class MiniMessage {

    private static final LegacyComponentSerializer legacy = LegacyComponentSerializer.builder()
            .character('§').hexColors().useUnusualXRepeatedCharacterHexFormat().build();

    public static String parse_line(String text) {
        if (text == null || text.indexOf('<') < 0) return text;
        TagResolver.Builder palette = TagResolver.builder();
        for (Map.Entry<String, String> e : LiteCore.config.core.colors.entrySet()) {
            TextColor color = TextColor.fromHexString(e.getValue().replace("<", "").replace(">", ""));
            palette.tag(e.getKey(), color != null ? Tag.styling(color) : Tag.preProcessParsed(e.getValue()));
        }
        var parser = net.kyori.adventure.text.minimessage.MiniMessage.builder()
                .tags(TagResolver.resolver(TagResolver.standard(), palette.build())).build();
        return legacy.serialize(parser.deserialize(text));
    }
}
