package dev.gartedex.litecore.managers;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.TextComponent;

// Менеджер работы с цветами сообщений,
// сообщений из GUI и т.д.
public class ColorManager {
    // Паттерны которые могут содержать
    // hex-цвета в тексте.
    static List<String> patterns = List.of(
            "\\{#([A-Fa-f0-9]{6})\\}",
            "\\<#([A-Fa-f0-9]{6})\\>"
            );

    // Метод для перевода текста с hex
    // В нечто понятное для Bukkit.
    public static String setMultiplyHexColor(String text) {
        if (text == null) {
            return null;
        }
        // Every & becomes §, including one meant as plain text.
        text = text.replace("&", "§");

        // Each pattern gets its own pass, so both {#RRGGBB} and <#RRGGBB> become hex colour codes.
        // For example, "<#FF0000>Hi" becomes the code for #FF0000 followed by "Hi".
        for (String pat : patterns) {
            StringBuilder sb = new StringBuilder();

            Pattern pattern = Pattern.compile(pat);
            Matcher matcher = pattern.matcher(text);

            while (matcher.find()) {
                String colorCode = matcher.group(1);
                String colorString = net.md_5.bungee.api.ChatColor.of("#" + colorCode).toString();
                matcher.appendReplacement(sb, colorString);
            }

            matcher.appendTail(sb);

            text = sb.toString();
        }

        // This runs after the hex tags are replaced, so it no longer sees them.
        text = MiniMessage.parse_line(text);

        return text;
    }

    // Заменяет {#RRGGBB} в тексте компонента на цвета
    public static TextComponent setMultiplySpigotHexColor(TextComponent main) {
        // Only the {#RRGGBB} form is handled here, and & is left as is.
        Pattern pattern = Pattern.compile("\\{#([A-Fa-f0-9]{6})\\}");

        Matcher matcher = pattern.matcher(main.getText());
        StringBuffer sb = new StringBuffer();


        while (matcher.find()) {
            String colorCode = matcher.group(1);
            String colorString = net.md_5.bungee.api.ChatColor.of("#" + colorCode) + "";
            matcher.appendReplacement(sb, colorString);
        }
        matcher.appendTail(sb);
        main.setText(sb.toString());

        return main;
    }

    // Превращает hex-строку (<#RRGGBB> или #RRGGBB)
    // в строку цвета
    public static String setHexColor(String text) {
        if (text == null) {
            return null;
        }
        // Removing the brackets turns "<#FF8800>" into "#FF8800"; input that is not a valid colour
        // makes ChatColor.of throw.
        text = text.replace("<", "");
        text = text.replace(">", "");
        return net.md_5.bungee.api.ChatColor.of(text)+"";
    }
}
