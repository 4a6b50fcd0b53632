/*
 * Shows a paged inventory of choices and passes the picked key to the player's pending
 * InputChatManagerGUI through onMessage, or passes null when the player backs out or there is
 * nothing to pick. The type constructor builds the choice map. A page constructor then lays out
 * one page, tags each item with its key as "id" NBT, and registers itself as the inventory's
 * handler. Paging or opening a mob list creates a new SelectElement, and the next flag stops the
 * old inventory's close from answering the input.
 */
package dev.gartedex.litecore.gui.pages;

import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.Utils.NBTUtils;
import dev.gartedex.litecore.gui.GuiEvent;
import dev.gartedex.litecore.gui.InputChatManagerGUI;
import dev.gartedex.litecore.gui.builder.GuiBuilder;
import dev.gartedex.litecore.gui.builder.GuiData;
import dev.gartedex.litecore.gui.builder.GuiInterface;
import dev.gartedex.litecore.gui.builder.Icon;
import dev.gartedex.litecore.gui.builder.PageSystem;
import dev.gartedex.litecore.managers.LiteItem;
import dev.gartedex.litecore.managers.animation.LiteAnim;
import dev.gartedex.litecore.minigames.MiniGameConfig;
import dev.gartedex.litecore.plugins.mobs.MobsProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;

public class SelectElement implements GuiInterface {

	int page = 0;
	/**
	 * Set just before this object opens a replacement inventory, so close does not send null while
	 * the player is still choosing.
	 */
	boolean next = false;
	Map<String, LiteItem> items;
	InputChatManagerGUI.Type type;

	public SelectElement(Player player, Map<String, LiteItem> items, int page, GuiBuilder builder) {
		// With nothing to show, no inventory opens, and a pending input is answered with null at
		// once.
		if (items.isEmpty()) {
			UUID uuid = player.getUniqueId();
			if (InputChatManagerGUI.stack.containsKey(uuid)) {
				InputChatManagerGUI input = InputChatManagerGUI.stack.get(uuid);
				input.onMessage(null);
			}
			return;
		}
		this.page = page;
		this.items = items;
		GuiData gui_data = new GuiData();

		// The returned PageSystem gives the number of entries to skip for earlier pages, whether a
		// next page exists, and the page total.
		PageSystem system = builder.init_page(items.size(), page, true);

		// Without a next page, the last row is rewritten without its trailing N; on page 0 with no
		// next page, that whole row is removed instead.
		if (!system.has_next) {
			builder.map.set(builder.map.size() - 1, "B 0 0 0 0 0 0 0 0");
		}
		if (page == 0 && !system.has_next) {
			builder.map.remove(builder.map.size() - 1);
		}
		builder.title = "Select Item ["+(page + 1)+" | "+system.pages+"]";

		for (Map.Entry<String, LiteItem> entry : items.entrySet()) {
			// is_skip counts down the entries of earlier pages, so queuing starts at this page's
			// offset; this relies on the map iterating in the same order on every page.
			if (system.is_skip()) continue;

			LiteItem item = entry.getValue();
			// Stores the map key on the item so action can read it back from the clicked stack.
			item.add_nbt("id", entry.getKey());
			gui_data.put("item", item);
		}

		Inventory inventory = builder.init(gui_data, player);
		player.openInventory(inventory);
		GuiEvent.inventoryClassMap.put(inventory, this);
	}

	/**
	 * Same flow as the constructor above, but with a built-in three-row layout whose "1" slots use
	 * the icon with pattern "item", the key under which the page's items are queued.
	 */
	public SelectElement(Player player, Map<String, LiteItem> items, int page) {
		if (items.isEmpty()) {
			UUID uuid = player.getUniqueId();
			if (InputChatManagerGUI.stack.containsKey(uuid)) {
				InputChatManagerGUI input = InputChatManagerGUI.stack.get(uuid);
				input.onMessage(null);
			}
			return;
		}
		this.page = page;
		this.items = items;
		GuiData gui_data = new GuiData();

		GuiBuilder builder = new GuiBuilder();

		builder.map = new ArrayList<>(List.of(
				"1 1 1 1 1 1 1 1 1",
				"1 1 1 1 1 1 1 1 1",
				"B 0 0 0 0 0 0 0 N"
		));

		Icon icon = new Icon(Material.PAPER);
		icon.id = "1";
		icon.pattern = "item";
		builder.icons.add(icon);

		PageSystem system = builder.init_page(items.size(), page, true);

		if (!system.has_next) {
			builder.map.set(builder.map.size() - 1, "B 0 0 0 0 0 0 0 0");
		}
		if (page == 0 && !system.has_next) {
			builder.map.remove(builder.map.size() - 1);
		}
		builder.title = "Select Item ["+(page + 1)+" | "+system.pages+"]";

		for (Map.Entry<String, LiteItem> entry : items.entrySet()) {
			if (system.is_skip()) continue;

			LiteItem item = entry.getValue();
			item.add_nbt("id", entry.getKey());
			gui_data.put("item", item);
		}

		Inventory inventory = builder.init(gui_data, player);
		player.openInventory(inventory);
		GuiEvent.inventoryClassMap.put(inventory, this);
	}

	/**
	 * Builds the choice map for one input type and opens its first page through a new
	 * SelectElement; this instance is never registered, so clicks reach the new one.
	 */
	public SelectElement(Player player, InputChatManagerGUI.Type type) {
		this.items = new HashMap<>();
		if (type == InputChatManagerGUI.Type.ANIMATION) {
			for ( Map.Entry<String, LiteAnim> entry: LiteCore.customization.animations.entrySet() ) {
				LiteItem item = new LiteItem(Material.PAPER);
				item.add_nbt("id", entry.getKey());
				item.display_name = "§7" + entry.getKey();
				items.put(entry.getKey(), item);
			}
		}
		if (type == InputChatManagerGUI.Type.MINI_GAME) {

			for ( Map.Entry<String, MiniGameConfig> entry: LiteCore.customization.mini_games.entrySet() ) {
				LiteItem item = new LiteItem(Material.COMMAND_BLOCK);
				item.add_nbt("id", entry.getKey());
				item.display_name = "§7" + entry.getKey();
				items.put(entry.getKey(), item);
			}
		}
		// Entity and sound keys carry a prefix so action can route them; the other types use the
		// bare name.
		if (type == InputChatManagerGUI.Type.ENTITY) {
			for ( String key: MobsProvider.mobInterface.keySet() ) {
				LiteItem item = new LiteItem(Material.EGG);
				item.display_name = "<primary>" + key;
				items.put("entity:" + key, item);
			}
		}
		if (type == InputChatManagerGUI.Type.SOUND) {
			for ( Sound sound: Sound.values() ) {
				LiteItem item = new LiteItem(Material.NOTE_BLOCK);
				item.display_name = "<primary>" + sound.name();
				items.put("sound:" + sound.name(), item);
			}
		}
		if (type == InputChatManagerGUI.Type.GUI) {
			for ( Map.Entry<String, GuiBuilder> entry: LiteCore.customization.guis.entrySet() ) {
				LiteItem item = new LiteItem(Material.PAPER);
				item.display_name = "<primary>" + entry.getKey();
				items.put(entry.getKey(), item);
			}
		}

		new SelectElement(player, items, 0);
	}

	@Override
	public void action(InventoryClickEvent event, String nbt) {
		event.setCancelled(true);
		if (nbt == null) return;

		Player player = (Player) event.getWhoClicked();

		if (nbt.equals("next")) {
			next = true;
			new SelectElement(player, this.items, page + 1);
		}
		if (nbt.equals("back")) {
			// Back on the first page closes the inventory with next still false, so close answers
			// the pending input with null.
			if (page != 0) {
				next = true;
				new SelectElement(player, this.items, page - 1);
			} else {
				player.closeInventory();
			}
		}

		if (nbt.equals("item")) {
			String id = NBTUtils.readNbtString(event.getCurrentItem(), "id");
			if (id == null) return;
			if (id.startsWith("entity:")) {

				// Takes the text after the first colon, so "entity:zombie" gives "zombie".
				String key = id.split(":")[1];

				List<LiteItem> list = MobsProvider.mob_list(key);
				if (list == null) return;

				// Keys join the mob key and the unprefixed display name, such as "zombie:Boss";
				// they lack the "entity:" prefix, so picking one sends that key straight to the
				// input.
				Map<String, LiteItem> map = new HashMap<>();

				for ( LiteItem item: list ) {
					map.put(key + ":" + item.display_name, item);
					item.display_name = "<primary>" + item.display_name;
				}

				next = true;
				new SelectElement(player, map, 0);
				return;
			} else if (id.startsWith("sound:")) {

				String key = id.split(":")[1];
				// The prefix is stripped so a left click sends only the Sound constant name.
				id = key;
				// Right click previews the sound instead of selecting it
				if (event.isRightClick()) {
					player.playSound(player.getLocation(), Sound.valueOf(key), 1, 1);
					return;
				}
			}

			UUID uuid = player.getUniqueId();
			if (InputChatManagerGUI.stack.containsKey(uuid)) {
				InputChatManagerGUI input = InputChatManagerGUI.stack.get(uuid);
				input.onMessage(id);
			}

		}
	}

	@Override
	public void close(InventoryCloseEvent event) {

		// A replacement page is opening, so the pending input stays open for it.
		if (next) {
			return;
		}

		UUID uuid = event.getPlayer().getUniqueId();
		if (InputChatManagerGUI.stack.containsKey(uuid)) {
			InputChatManagerGUI inputChatManager = InputChatManagerGUI.stack.get(uuid);
			inputChatManager.onMessage(null);
		}
	}
}
