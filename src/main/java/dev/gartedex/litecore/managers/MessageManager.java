/*
 * Sends chat text, clickable messages, titles and action bars to players and command senders.
 * sendMessage for a player reads a small call syntax from the text, such as sendTitle(Title, Sub)
 * or sendClickMessage(Text, /cmd), and routes it to the matching helper. Any other text is placed
 * into the prefix at %msg% and color-converted.
 */
package dev.gartedex.litecore.managers;

import dev.gartedex.litecore.LiteCore;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MessageManager {

	/**
	 * Hovering shows clickText and clicking runs command as the player; an experience pickup sound
	 * at pitch 2 follows.
	 */
	public static void sendClickMessage(Player player, String message, String clickText, String command) {
		TextComponent main = new TextComponent(message);
		main.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, command));

		TextComponent hoverText = new TextComponent(clickText);

		main.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new BaseComponent[]{hoverText}));
		player.spigot().sendMessage(main);

		player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1, 2);
	}

	/**
	 * Clicking copies text to the player's clipboard instead of running a command.
	 */
	public static void sendClickCopyMessage(Player player, String message, String clickText, String text) {
		TextComponent main = new TextComponent(message);
		main.setClickEvent(new ClickEvent(ClickEvent.Action.COPY_TO_CLIPBOARD, text));

		TextComponent hoverText = new TextComponent(clickText);

		main.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new BaseComponent[]{hoverText}));
		player.spigot().sendMessage(main);

		player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1, 2);
	}

	public static void sendMessage(Player player, String msg) {
		if (player == null) return;
		// Arguments are the text inside the first parentheses, split on commas with spaces
		// trimmed, so an argument can't contain a comma or a closing parenthesis.
		if (msg.startsWith("sendClickMessage")) {
			Pattern pattern = Pattern.compile("\\((.*?)\\)");
			Matcher matcher = pattern.matcher(msg);

			if (matcher.find()) {
				String arguments = matcher.group(1);
				String[] args = arguments.split("\\s*,\\s*");

				// Other argument counts send nothing; the message text also serves as the hover
				// text.
				if (args.length == 2) {
					var m = args[0];
					MessageManager.sendClickMessage(player, m, m, args[1]);
				}
			}
			return;
		} else if (msg.startsWith("sendTitle")) {
			Pattern pattern = Pattern.compile("\\((.*?)\\)");
			Matcher matcher = pattern.matcher(msg);

			if (matcher.find()) {
				String arguments = matcher.group(1);
				String[] args = arguments.split("\\s*,\\s*");

				// One or two arguments use 0 fade-in, 40 ticks stay and 0 fade-out; five take
				// those times from arguments 3 to 5, and three or four send nothing.
				if (args.length == 1) player.sendTitle(args[0], "", 0, 40, 0);
				if (args.length == 2) player.sendTitle(args[0], args[1], 0, 40, 0);
				if (args.length == 5) player.sendTitle(args[0], args[1]
						, Integer.parseInt(args[2])
						, Integer.parseInt(args[3])
						, Integer.parseInt(args[4]));
			}
			return;
		} else if (msg.startsWith("sendActionBar")) {
			Pattern pattern = Pattern.compile("\\((.*?)\\)");
			Matcher matcher = pattern.matcher(msg);

			if (matcher.find()) {
				String arguments = matcher.group(1);
				String[] args = arguments.split("\\s*,\\s*");

				if (args.length == 1) MessageManager.sendActionMessage(player, args[0]);
			}
			return;
		} else {
			// The text goes into the prefix's %msg% placeholder before colors are converted, so
			// the prefix's own color codes are converted too.
			// A configured prefix takes precedence over the plugin's default, as for a command sender.
			String prefix = LiteCore.config.core.plugin_prefix != null ? LiteCore.config.core.plugin_prefix : LiteCore.plugin_prefix;
			msg = ColorManager.setMultiplyHexColor(prefix.replace("%msg%", msg));
			player.sendMessage(msg);
		}
	}

	public static void sendActionMessage(Player player, String msg) {
		if (player == null) return;

		// The text is sent as-is, without color conversion.
		player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(msg));
	}

	public static void broadcastMessage(String msg) {
		msg = ColorManager.setMultiplyHexColor(msg);

		// Colors are converted before insertion, so the prefix's codes stay unconverted, and only
		// the default prefix is used.
		Bukkit.getServer().broadcastMessage(LiteCore.plugin_prefix.replace("%msg%", msg));
	}

	public static void sendMessage(CommandSender player, String msg) {
		if (LiteCore.config.core.plugin_prefix != null) {
			msg = ColorManager.setMultiplyHexColor(LiteCore.config.core.plugin_prefix.replace("%msg%", msg));
		} else {
			msg = ColorManager.setMultiplyHexColor(LiteCore.plugin_prefix.replace("%msg%", msg));
		}
		player.sendMessage(msg);
	}

	public static void sendInfo(CommandSender player) {
		// Uses the default prefix with section-sign codes, with no color conversion.
		player.sendMessage(LiteCore.plugin_prefix.replace("%msg%",
				"§7Running " + LiteCore.plugin.getName() + " §7v" + LiteCore.plugin.getDescription().getVersion()
						+ "\n •" + " §7Support: https://discord.gg/example"));
	}

	public static void sendInfo(CommandSender player, String wiki) {
		// Adds the wiki text as a third line.
		player.sendMessage(LiteCore.plugin_prefix.replace("%msg%",
				"§7Running " + LiteCore.plugin.getName() + " §7v" + LiteCore.plugin.getDescription().getVersion()
						+ "\n •" + " §7Support: https://discord.gg/example"
						+ "\n •" + " §7WiKi: " + wiki));
	}
}
