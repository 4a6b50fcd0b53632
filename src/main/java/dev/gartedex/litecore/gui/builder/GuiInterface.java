/*
 * Handles clicks shared by GUI pages. An implementor supplies action, and click runs it before
 * acting on tags stored in the clicked item's NBT. An "open" tag opens another page, a "command"
 * tag runs commands as the player, and a "sound" tag plays a sound at the player's location. A
 * configured GUI opened here is registered in GuiEvent.inventoryClassMap against this same
 * handler, so its clicks come back through this object.
 */
package dev.gartedex.litecore.gui.builder;

import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.Utils.NBTUtils;
import dev.gartedex.litecore.Utils.ServerUtils;
import dev.gartedex.litecore.gui.GuiEvent;
import dev.gartedex.litecore.managers.animation.LiteSound;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;

public interface GuiInterface {

	public void action(InventoryClickEvent event, String nbt);

	default void click(InventoryClickEvent event, String nbt) {

		// Shift clicks move stacks between inventories, so they are cancelled before action runs;
		// action can still cancel any other click itself.
		if ((event.isShiftClick() && (event.isLeftClick() || event.isRightClick()))){
			event.setCancelled(true);
		}

		action(event, nbt);

		String open = NBTUtils.readNbtString(event.getCurrentItem(), "open");
		if (open != null) {

			Method method = null;
			boolean opened = false;
			// Let the main plugin class open the page first; fall back to the configured GUIs
			try {
				try {
					// Called as a static method taking the player and page name; its Boolean
					// result tells whether it opened the page, and a missing method leaves opened
					// false so the configured GUIs are tried.
					method = LiteCore.clazz.getMainPluginClass().getMethod("open_page", Player.class, String.class);

					Object result = method.invoke(null, (Player)event.getWhoClicked(), open);
					opened = (Boolean)result;

				} catch (NoSuchMethodException ignored) {
					ignored.printStackTrace();
				}
			} catch (IllegalAccessException | InvocationTargetException e) {
				e.printStackTrace();
			}
			if (!opened) {
				GuiBuilder guiBuilder = LiteCore.customization.guis.get(open);
				if (guiBuilder != null) {


					Inventory inventory = guiBuilder.init(null, (Player) event.getWhoClicked());
					event.getWhoClicked().openInventory(inventory);

					GuiEvent.inventoryClassMap.put(inventory, this);

				}
			}
		}

		String cmd = NBTUtils.readNbtString(event.getCurrentItem(), "command");
		if (cmd != null) {

			Player player = (Player) event.getWhoClicked();
			// Pattern.quote makes the delimiter match literally, so regex characters in it do not
			// change how the string is split.
			String[] args = cmd.split(java.util.regex.Pattern.quote(GuiData.delimiter));
			for (String c: args) {
				ServerUtils.runCommand(c, null, player);
			}
		}

		String sound = NBTUtils.readNbtString(event.getCurrentItem(), "sound");
		if (sound != null) {

			Player player = (Player) event.getWhoClicked();
			LiteSound.play(player.getLocation(), player, sound);
		}

	}

	default void close(InventoryCloseEvent event) {}

}
