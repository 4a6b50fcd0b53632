/*
 * parse_line works in three passes. First it rewrites § hex and single-letter codes already in the
 * text as MiniMessage tags. Then, on each call, it builds a resolver from the standard tags plus
 * the configured palette. Finally it serializes the parsed component back to § text, with hex
 * colours in the repeated §x form. Text with no '<' is returned as it is, and so is null.
 */
package dev.gartedex.litecore.managers;

import dev.gartedex.litecore.LiteCore;

import java.util.Map;
import java.util.regex.Pattern;

import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.minimessage.tag.Tag;
import net.kyori.adventure.text.minimessage.tag.resolver.TagResolver;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

/**
 * Turns MiniMessage tags into legacy § text. The palette tags (primary, accent, highlight ...)
 * come from the core config's colors; tags MiniMessage does not know stay as they are.
 */
public class MiniMessage {

    /**
     * The repeated-character hex form writes §x followed by six §-prefixed digits, which is the
     * same shape legacy_hex reads.
     */
    private static final LegacyComponentSerializer legacy = LegacyComponentSerializer.builder()
            .character('§').hexColors().useUnusualXRepeatedCharacterHexFormat().build();

    private static final Pattern legacy_hex = Pattern.compile("§x((?:§[0-9a-fA-F]){6})");
    private static final Pattern legacy_code = Pattern.compile("§([0-9a-fk-orA-FK-OR])");
    private static final String codes = "0123456789abcdefklmnor";
    /**
     * code_tags is indexed by a code's position in codes, so both must keep the same order. For
     * example, 'l' sits at index 17 in codes and maps to "bold".
     */
    private static final String[] code_tags = {"black", "dark_blue", "dark_green", "dark_aqua", "dark_red", "dark_purple", "gold", "gray", "dark_gray", "blue", "green", "aqua", "red", "light_purple", "yellow", "white", "obfuscated", "bold", "strikethrough", "underlined", "italic", "reset"};

    public static String parse_line(String text) {
        if (text == null || text.indexOf('<') < 0) return text;
        // MiniMessage refuses § codes, so the ones already in the text become tags first.
        text = legacy_hex.matcher(text).replaceAll(m -> "<#" + m.group(1).replace("§", "") + ">");
        // The pattern accepts upper case, so the code is lowered before the lookup. For example,
        // "§C" becomes "<red>".
        text = legacy_code.matcher(text).replaceAll(m -> "<" + code_tags[codes.indexOf(m.group(1).toLowerCase())] + ">");
        TagResolver.Builder palette = TagResolver.builder();
        for (Map.Entry<String, String> e : LiteCore.config.core.colors.entrySet()) {
            // A palette value such as "<#FF8800>" is stripped to "#FF8800". A value that is not a
            // valid colour becomes pre-parsed MiniMessage, so a palette entry may itself hold
            // tags.
            TextColor color = TextColor.fromHexString(e.getValue().replace("<", "").replace(">", ""));
            palette.tag(e.getKey(), color != null ? Tag.styling(color) : Tag.preProcessParsed(e.getValue()));
        }
        var parser = net.kyori.adventure.text.minimessage.MiniMessage.builder()
                .tags(TagResolver.resolver(TagResolver.standard(), palette.build())).build();
        return legacy.serialize(parser.deserialize(text));
    }
}
