/*
 * Turns translation keys into display text using the translation table in LiteCore.customization,
 * then passes the text through ColorManager for hex colours. A key with no entry comes back
 * wrapped as %key%, so unresolved placeholders stay visible.
 */
package dev.gartedex.litecore.managers;

import dev.gartedex.litecore.LiteCore;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LanguagesManager {
    public static String lang(String mod){
        String language ="English";
        // Tries the "English" table and falls back to "english" when that key is absent.
        if (!LiteCore.customization.translation.containsKey(language))language = "english";

        String translate = LiteCore.customization.translation.get(language).get(mod);
        translate = ColorManager.setMultiplyHexColor(translate);
        // When the coloured result is null, the key is returned in its placeholder form.
        if(translate == null){
            if (!mod.contains("gui.")) return "%" + mod + "%";
            return "%" + mod + "%";
        }
        return translate;
    }
    public static String on_or_off(boolean on){
        if(on){
            return lang("tip.on");
        }
        return lang("tip.off");
    }

    /**
     * Replaces each non-greedy %key% with lang(key); for example "Mode: %tip.on%" resolves tip.on.
     * Unknown keys come back unchanged, and colours are applied once more to the whole string.
     */
    public static String langAll(String text){
        if (text == null)return null;
        String name = text;
        String regex = "%(.*?)%";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);

        while (matcher.find()) {
            String match = matcher.group(1);
            name = name.replace("%" + match + "%", lang(match));
        }
        name = ColorManager.setMultiplyHexColor(name);
        return name;
    }
}
