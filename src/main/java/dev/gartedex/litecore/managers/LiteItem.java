/*
 * Describes an item as a provider link, a Base64 snapshot of a whole ItemStack, or loose fields
 * (material, name, lore, amount range, enchantments, string data keys, model, head texture,
 * effects), and builds an ItemStack from it. The ItemStack constructor tries a link first, then a
 * snapshot for enchanted items and textured heads, then loose fields, and falls back to a snapshot
 * if the fields don't rebuild an equal stack. get_item checks link, then data, then the loose
 * fields. compare matches a stack against the description, and check_items and get_items use it
 * with getMinAmount to test for and take required counts from an inventory.
 */
package dev.gartedex.litecore.managers;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.Utils.Base64Utils;
import dev.gartedex.litecore.Utils.ItemEdit;
import dev.gartedex.litecore.Utils.Range;
import dev.gartedex.litecore.plugins.custom.CustomProvider;
import dev.gartedex.litecore.versions.VerItems;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class LiteItem {

	public String link;
	/**
	 * Base64 of a whole ItemStack; when set, get_item rebuilds from it and ignores material,
	 * enchants, model, head and effects.
	 */
	public String data;
	public String amount; // "1-5"
	public String material;
	public String display_name;
	public List<String> lore;
	public String custom_model_data;
	public String item_model;
	public String head_url;
	/**
	 * Substring-matched against material, display_name, lore and custom_model_data to choose which
	 * checks compare runs; null means the full comparison.
	 */
	public String compare;
	public String ignore;
	public List<String> use_sounds;
	public String damage;
	public List<Effect> effects;
	/**
	 * A key with a colon is split into namespace and key, and any other key uses this plugin's
	 * namespace; values are stored as strings in the persistent data container.
	 */
	public Map<String, String> nbt;
	/**
	 * Keyed by the enchantment key without its namespace, as add_enchant stores it; get_item also
	 * accepts enum-style names.
	 */
	public Map<String, Integer> enchants;

	public static enum Effect {
		SHINY,
		HIDE_ITEM_NAME
	}

	public LiteItem() {
		this.material = Material.PAPER.name();
	}

	public LiteItem(Material material) {
		this.material = material.name();
	}

	/**
	 * Items the custom provider recognises keep only their link, and enchanted items and textured
	 * heads are stored whole as Base64.
	 */
	public LiteItem(ItemStack item) {
		String custom = CustomProvider.is_item(item);

		if (custom != null) {
			this.link = custom;
			this.amount = null;
			return;
		}

		var meta = item.getItemMeta();
		if (meta == null) return;

		if (meta.hasEnchants()) {
			this.data = Base64Utils.itemStackToBase64(item);
			return;
		}

		if (item.getType() == Material.PLAYER_HEAD) {
			String texture = ItemEdit.get_head_texture(item);

			if (texture != null) {
				this.data = Base64Utils.itemStackToBase64(item);
				return;
			}
		}

		// Amount is kept only above one, so a single item leaves amount null and getMinAmount
		// reads 1.
		int count = item.getAmount();
		if (count > 1) this.amount = String.valueOf(item.getAmount());

		this.material = item.getType().name();

		if (meta.hasDisplayName()) this.display_name = meta.getDisplayName();
		if (meta.hasLore()) this.lore = meta.getLore();
		if (meta.hasCustomModelData()) this.custom_model_data = String.valueOf(meta.getCustomModelData());

		// Rebuilds from the fields just read; if that stack differs from the source (other meta
		// was lost), the whole item is stored as Base64 and the loose fields are cleared.
		if (!this.get_item().equals(item)) {
			this.data = Base64Utils.itemStackToBase64(item);
			this.amount = null;
			this.material = null;
			this.display_name = null;
			this.lore = null;
			this.custom_model_data = null;
		}
	}

	/**
	 * Splits on newlines so each line becomes its own entry, e.g. "a\nb" adds two entries.
	 */
	public void add_lore(String string) {
		if (this.lore == null) this.lore = new ArrayList<String>();
		this.lore.addAll(Arrays.asList(string.split("\n")));
	}

	public void add_lore(List<String> list) {
		if (this.lore == null) this.lore = new ArrayList<String>();
		this.lore.addAll(list);
	}

	/**
	 * Lists and maps are copied so edits to the copy don't reach the source; a null source leaves
	 * every field unset, including material.
	 */
	public LiteItem(LiteItem item) {
		if (item == null) return;
		this.data = 				item.data;
		this.link = 				item.link;
		this.amount = 				item.amount;
		this.material = 			item.material;
		this.display_name = 		item.display_name;

		if (item.lore != null) this.lore = new ArrayList<>(item.lore);
		this.custom_model_data = 	item.custom_model_data;
		this.item_model = 			item.item_model;
		this.head_url = 			item.head_url;
		this.compare = 				item.compare;

		if (item.use_sounds != null) this.use_sounds = new ArrayList<>(item.use_sounds);
		this.damage = 				item.damage;

		if (item.nbt != null) this.nbt = new HashMap<>(item.nbt);

		if (item.effects != null) this.effects = new ArrayList<>(item.effects);
		if (item.enchants != null) this.enchants = new HashMap<>(item.enchants);
	}

	public void add_effect(Effect effect) {
		if (this.effects == null) this.effects = new ArrayList<Effect>();
		effects.add(effect);
	}

	/**
	 * Fixes a range to its lower bound, e.g. "2-5" becomes "2".
	 */
	public void set_min_amount() {
		this.amount = String.valueOf(this.getMinAmount());
	}

	/**
	 * The map is created before the null check, so a null enchantment still leaves an empty map.
	 */
	public void add_enchant(Enchantment enchantment, int level) {
		if (this.enchants == null) this.enchants = new HashMap<String, Integer>();
		if (enchantment == null) return;
		this.enchants.put(enchantment.getKey().getKey(), level);
	}

	public void add_nbt(String key, String value) {
		if (nbt == null) nbt = new HashMap<String, String>();
		nbt.put(key, value);
	}

	public String get_name_without_color() {
		var name = get_name();
		return ChatColor.stripColor(name);
	}

	/**
	 * Resolution order: stored display name with colors converted, then the item-name entry of the
	 * serialized meta, then the meta display name, then a prettified material name.
	 */
	public String get_name() {
		if (display_name != null) return ColorManager.setMultiplyHexColor(display_name);

		var item = this.get_item();
		var meta = item.getItemMeta();

		if (meta == null) {
			// Turns a constant into words, e.g. DIAMOND_SWORD becomes "Diamond sword".
			var word = (material != null ? material : item.getType().name()).toLowerCase();
			word = word.replace("_", " ");
			return Character.toUpperCase(word.charAt(0)) + word.substring(1);
		}

		var map = meta.serialize();
		if (map.containsKey("item-name")) {
			String text = map.get("item-name").toString();
			// A JSON component yields only its top-level text; a parse failure or missing text
			// returns the raw string.
			if (text.trim().startsWith("{")) {
				try {
					JsonObject obj = JsonParser.parseString(text).getAsJsonObject();
					if (!obj.has("text")) return text;
					return obj.get("text").getAsString();
				} catch (Exception er) { 
					return text;
				}
			} else {
				return text;
			}
		}

		if (meta != null) {
			var name = meta.getDisplayName();
			if (name != null && !name.isEmpty()) return name;
		}

		var word = (material != null ? material : item.getType().name()).toLowerCase();
		word = word.replace("_", " ");
		return Character.toUpperCase(word.charAt(0)) + word.substring(1);
	}

	/**
	 * "3-7" gives 3 and "4" gives 4; null or unparsable text gives 1, e.g. "-3" splits into "" and
	 * "3" and parsing "" throws.
	 */
	public int getMinAmount() {
		try {
			if (this.amount == null) return 1;
			String[] args = this.amount.split("-");
			if (args.length > 1) return Integer.parseInt(args[0]);
			return Integer.parseInt(this.amount);
		} catch (Throwable ignore) {
			return 1;
		}
	}

	public void set_type(Material material) {
		this.material = material.name();
	}

	/**
	 * Draws a random count from the range; any Throwable from Range or the draw gives 1.
	 */
	public int get_amount() {
		try {
			Range range = new Range(this.amount);
			return (int) range.get_random();
		} catch (Throwable ignore) {}
		return 1;
	}

	/**
	 * The count is drawn once and reused by the link, Base64 and plain paths, with zero or
	 * negative counts raised to 1.
	 */
	public ItemStack get_item() {
		Range range = new Range(this.amount);
		int count = (int) range.get_random();

		if (count <= 0) count = 1;
		var itemStack = new ItemStack(Material.PAPER, count);

		if (this.link != null) {
			// The provider stack replaces the paper base, and the loose fields below still apply
			// to it unless data is set.
			itemStack = CustomProvider.get_item(this.link);
			if (count > 1) itemStack.setAmount(count);
		}

		// The Base64 path returns early. Only a set amount, nbt, display name and lore are layered
		// on top, and lore is appended to the stored lore rather than replacing it.
		if (this.data != null) {
			var item = Base64Utils.itemStackFromBase64(this.data);
			// The snapshot keeps its own count unless an amount is set.
			if (this.amount != null) item.setAmount(count);

			ItemMeta im = item.getItemMeta();
			if (im == null) return item;

			if (this.nbt != null) for (var entry : nbt.entrySet()) {
				var key = entry.getKey();

				// A key "a:b" uses namespace a and key b.
				String[] args = key.split(":");
				if (args.length > 1) {
					NamespacedKey namespacedKey = new NamespacedKey(args[0], args[1]);
					im.getPersistentDataContainer().set(namespacedKey, PersistentDataType.STRING, entry.getValue());
				} else {
					NamespacedKey namespacedKey = new NamespacedKey(LiteCore.plugin, entry.getKey());
					im.getPersistentDataContainer().set(namespacedKey, PersistentDataType.STRING, entry.getValue());
				}
			}

			if (this.display_name != null) {
				im.setDisplayName(ColorManager.setMultiplyHexColor(this.display_name));
			}

			if (this.lore != null) {
				List<String> l = im.getLore();
				if (l == null) l = new ArrayList<>();

				for (String s : this.lore) {
					if (s.contains("\n")) {
						var ll = s.split("\n");
						for (String ss : ll) {
							l.add(ColorManager.setMultiplyHexColor(ss));
						}
					} else l.add(ColorManager.setMultiplyHexColor(s));
				}

				im.setLore(l);
			}

			item.setItemMeta(im);
			return item;
		}

		if (this.material != null) {
			var m = VerItems.getMaterial(this.material);
			// Only a non-paper result changes the type, since the base stack is already paper.
			if (m != Material.PAPER) itemStack.setType(m);
		}

		// Types without meta, such as air, return with only type and count applied.
		var item_meta = itemStack.getItemMeta();
		if (item_meta == null) return itemStack;

		if (this.display_name != null) {
			// Meta is read again before each section because getItemMeta returns a copy and
			// setItemMeta stores one, so each section builds on the previous one.
			item_meta = itemStack.getItemMeta();
			item_meta.setDisplayName(ColorManager.setMultiplyHexColor(this.display_name));
			itemStack.setItemMeta(item_meta);
		}

		if (this.lore != null) {
			item_meta = itemStack.getItemMeta();
			// Unlike the Base64 path, lore here replaces any existing lore.
			var l = new ArrayList<String>();

			for (String s : this.lore) {
				if (s.contains("\n")) {
					var ll = s.split("\n");
					for (String ss : ll) {
						l.add(ColorManager.setMultiplyHexColor(ss));
					}
				} else l.add(ColorManager.setMultiplyHexColor(s));
			}

			item_meta.setLore(l);
			itemStack.setItemMeta(item_meta);
		}

		if (this.nbt != null) {
			item_meta = itemStack.getItemMeta();
			for (var entry : nbt.entrySet()) {
				var key = entry.getKey();

				String[] args = key.split(":");
				if (args.length > 1) {
					NamespacedKey namespacedKey = new NamespacedKey(args[0], args[1]);
					item_meta.getPersistentDataContainer().set(namespacedKey, PersistentDataType.STRING, entry.getValue());
				} else {
					NamespacedKey namespacedKey = new NamespacedKey(LiteCore.plugin, entry.getKey());
					item_meta.getPersistentDataContainer().set(namespacedKey, PersistentDataType.STRING, entry.getValue());
				}
			}
			itemStack.setItemMeta(item_meta);
		}

		if (this.enchants != null) {
			// Enchanted books get stored enchantments instead of active ones; the true flag allows
			// levels above the normal maximum.
			if (itemStack.getType() == Material.ENCHANTED_BOOK) {
				if (item_meta instanceof EnchantmentStorageMeta) {
					var e_meta = (EnchantmentStorageMeta) item_meta;
					for (var entry : this.enchants.entrySet()) {
						// Names are tried as enum-style names first, then as lower-case keys;
						// unknown names are skipped.
						var e = Enchantment.getByName(entry.getKey().toUpperCase());
						if (e == null) e = Enchantment.getByKey(NamespacedKey.minecraft(entry.getKey().toLowerCase()));
						if (e == null) continue;
						e_meta.addStoredEnchant(e, entry.getValue(), true);
					}
					itemStack.setItemMeta(e_meta);
				}
			} else {
				item_meta = itemStack.getItemMeta();
				for (var entry : this.enchants.entrySet()) {
					var e = Enchantment.getByName(entry.getKey().toUpperCase());
					if (e == null) e = Enchantment.getByKey(NamespacedKey.minecraft(entry.getKey().toLowerCase()));
					if (e == null) continue;
					item_meta.addEnchant(e, entry.getValue(), true);
				}

				itemStack.setItemMeta(item_meta);
			}
		}

		// Head, model and effects go through ItemEdit after the meta edits above.
		if (this.head_url != null) ItemEdit.setSkull(itemStack, this.head_url);

		// custom_model_data must be an integer string; other text throws NumberFormatException
		// here.
		if (this.custom_model_data != null) ItemEdit.setModel(itemStack, Integer.parseInt(this.custom_model_data));
		if (this.item_model != null) ItemEdit.setModel(itemStack, this.item_model);

		if (this.effects != null) {
			if (this.effects.contains(Effect.SHINY)) ItemEdit.add_shiny(itemStack);
			if (this.effects.contains(Effect.HIDE_ITEM_NAME)) {
				try {
					var meta = itemStack.getItemMeta();
					// The flag is looked up by name, so an API without that constant throws
					// IllegalArgumentException, which is ignored.
					meta.addItemFlags(ItemFlag.valueOf("HIDE_ITEM_NAME"));
					itemStack.setItemMeta(meta);
				} catch (Exception ignore) {}
			}
		}

		return itemStack;
	}

	/**
	 * Links defer to the provider; otherwise the other stack is copied with amount 1 so its count
	 * never affects the match.
	 */
	public boolean compare(ItemStack other) {
		if (this.link != null) {
			return CustomProvider.compare(this.link, other);
		}

		var item = new ItemStack(other);
		item.setAmount(1);

		var meta = item.getItemMeta();
		if (meta instanceof Damageable) {}

		if (this.compare != null) {
			// With a compare list and a snapshot, only the listed properties of the rebuilt
			// snapshot are checked, and both stacks need meta.
			if (this.data != null) {
				var is = this.get_item();

				ItemMeta im = is.getItemMeta();
				ItemMeta main_im = item.getItemMeta();
				if (im != null && main_im != null) {
					if (this.compare.contains("material")) {
						if (is.getType() != item.getType()) return false;
					}

					if (this.compare.contains("display_name")) {
						var d_name = im.getDisplayName();
						var main_name = main_im.getDisplayName();

						if (!d_name.equalsIgnoreCase(main_name)) return false;
					}

					if (this.compare.contains("custom_model_data")) {
						if (im.hasCustomModelData() && !main_im.hasCustomModelData()) return false;
						if (!im.hasCustomModelData() && main_im.hasCustomModelData()) return false;

						if (im.hasCustomModelData() && main_im.hasCustomModelData()) {
							int id = im.getCustomModelData();
							int main_id = main_im.getCustomModelData();

							if (id != main_id) return false;
						}
					}

					return true;
				}

				return false;
			} else if (this.compare.contains("data") && this.data != null) {
				var base = Base64Utils.itemStackToBase64(item);
				return base.equals(this.data);
			}

			// Material.valueOf needs an exact enum constant name.
			if (this.compare.contains("material")) {
				if (this.material != null && Material.valueOf(this.material) != item.getType()) return false;
			}

			ItemMeta im = item.getItemMeta();
			if (im == null) return false;

			var d_name = im.getDisplayName();

			if (this.compare.contains("display_name")) {
				if (this.display_name != null) {
					// Color-tagged text is converted and written back into display_name, so later
					// calls compare the converted text.
					if (this.display_name.contains("{#") || this.display_name.contains("<")) {
						this.display_name = ColorManager.setMultiplyHexColor(this.display_name);
					}
					if (!this.display_name.equalsIgnoreCase(d_name)) return false;
				}
				// With no expected name, the stack must have none.
				if (this.display_name == null && !d_name.isEmpty()) return false;
			}

			if (this.compare.contains("lore")) {
				List<String> mainLore = im.getLore();
				if (this.lore != null) {
					if (mainLore == null) return false;
					// Expected lore is a prefix match: two expected lines match a four-line lore
					// when the first two agree ignoring case.
					if (mainLore.size() < this.lore.size()) return false;

					for (int j = 0; j < this.lore.size(); ++j) {
						if (this.lore.get(j).contains("{#") || this.lore.get(j).contains("<")) this.lore.set(j, ColorManager.setMultiplyHexColor(this.lore.get(j)));
						if (!mainLore.get(j).equalsIgnoreCase(this.lore.get(j))) return false;
					}
				}
				if (this.lore == null && mainLore != null) return false;
			}

			if (this.compare.contains("custom_model_data")) {
				if (this.custom_model_data != null) {
					if (!im.hasCustomModelData()) return false;

					int id = im.getCustomModelData();
					int model_data = Integer.parseInt(this.custom_model_data);

					if (id != model_data) return false;
				}
			}

			return true;
		} else {
			// Without a compare list, a snapshot must equal the stack with its amount set to 1.
			if (this.data != null) {
				var is = Base64Utils.itemStackFromBase64(this.data);
				return item.equals(is);
			} else {
				if (this.material != null && Material.valueOf(this.material) != item.getType()) return false;

				ItemMeta im = item.getItemMeta();
				if (im == null) return false;

				var d_name = im.getDisplayName();
				if (this.display_name != null) {
					if (this.display_name.contains("{#") || this.display_name.startsWith("<")) {
						this.display_name = ColorManager.setMultiplyHexColor(this.display_name);
					}
					if (!this.display_name.equalsIgnoreCase(d_name)) return false;
				}

				if (this.display_name == null && !d_name.isEmpty()) return false;

				List<String> mainLore = im.getLore();
				if (this.lore != null) {
					if (mainLore == null) return false;

					if (mainLore.size() < this.lore.size()) return false;

					for (int j = 0; j < this.lore.size(); ++j) {
						if (this.lore.get(j).contains("{#") || this.lore.get(j).contains("<")) this.lore.set(j, ColorManager.setMultiplyHexColor(this.lore.get(j)));
						if (!mainLore.get(j).equalsIgnoreCase(this.lore.get(j))) return false;
					}
				}
				if (this.lore == null && mainLore != null) return false;

				if (this.custom_model_data != null) {
					if (!im.hasCustomModelData()) return false;

					int id = im.getCustomModelData();
					int model_data = Integer.parseInt(this.custom_model_data);
					if (id != model_data) return false;
				}


				return true;
			}
		}
	}

	/**
	 * addItem returns what didn't fit, keyed by argument index, and each leftover is dropped at
	 * the player's location.
	 */
	public void give_player(Player player, boolean drop) {
		ItemStack item = this.get_item();

		var world = player.getWorld();

		if (drop) {
			Map<Integer, ItemStack> left = player.getInventory().addItem(item);

			for (var entry : left.entrySet()) {
				world.dropItem(player.getLocation(), entry.getValue());
			}
		}
	}

	/**
	 * Works on copies, so the inventory is untouched, and each requirement consumes from the
	 * copies so two requirements can't count the same items; e.g. needs of 5 and 3 against one
	 * stack of 6 leave 1, and the second need fails.
	 */
	public static boolean check_items(List<LiteItem> need_list, Inventory inventory) {
		List<ItemStack> contents = new ArrayList<>();
		List<ItemStack> deleteStacks = new ArrayList<ItemStack>();

		for (ItemStack itemStack : inventory.getContents()) {
			if (itemStack != null) contents.add(new ItemStack(itemStack));
		}

		// An empty inventory fails even for an empty need_list.
		if (contents.isEmpty()) return false;

		for (LiteItem item : need_list) {
			int need_count = item.getMinAmount();
			deleteStacks.clear();

			for (ItemStack itemStack : contents) {
				if (!item.compare(itemStack)) continue;

				// An exact match takes the else branch, which zeroes the stack and marks it for
				// removal.
				if (need_count > itemStack.getAmount()) {
					need_count -= itemStack.getAmount();
					deleteStacks.add(itemStack);
				} else {
					itemStack.setAmount(itemStack.getAmount() - need_count);
					if (itemStack.getAmount() == 0) deleteStacks.add(itemStack);
					need_count = 0;
				}

				if (need_count == 0) break;
			}
			if (need_count > 0) return false;
			for (ItemStack itemStack : deleteStacks) {
				contents.remove(itemStack);
			}
		}

		return true;
	}

	/**
	 * Takes the same counts from the inventory's stacks by setting their amounts, ignoring
	 * shortfalls, so check_items should pass first to avoid partial removal.
	 */
	public static void get_items(List<LiteItem> need_list, Inventory inventory) {
		for (LiteItem item : need_list) {
			int need_count = item.getMinAmount();

			for (ItemStack itemStack : inventory.getContents()) {
				if (itemStack == null) continue;
				if (item.compare(itemStack)) {
					if (need_count > itemStack.getAmount()) {
						need_count -= itemStack.getAmount();
						itemStack.setAmount(0);
					} else {
						itemStack.setAmount(itemStack.getAmount() - need_count);
						need_count = 0;
					}
					if (need_count == 0) break;
				}
			}
		}
	}

	/**
	 * Each LiteItem is built separately, so random amounts are drawn per item.
	 */
	public static List<ItemStack> lite_to_stack(List<LiteItem> items) {
		var list = new ArrayList<ItemStack>();
		for (var item : items) list.add(item.get_item());

		return list;
	}
}
