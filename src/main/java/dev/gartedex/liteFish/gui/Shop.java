/*
 * Runs the shop inventory, where players place items tagged with an "id" NBT. After each click, a
 * recount one tick later writes the running total into the sell button and the window title.
 * Clicking the sell button pays for every priced stack, fires a SellEvent and clears those slots.
 * Prices come from LiteFish.cache_drop keyed by that "id" and are multiplied by the stack's
 * "weight" NBT when it is non-zero. Closing returns whatever is left in the map's '2' slots to the
 * player, and sell_all applies the same pricing to a player's own inventory with no GUI.
 */
package dev.gartedex.liteFish.gui;

import dev.gartedex.liteFish.LiteFish;
import dev.gartedex.liteFish.api.SellEvent;
import dev.gartedex.liteFish.data.configs.DropConfig;
import dev.gartedex.liteFish.data.players.PlayerProfile;
import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.Utils.ItemEdit;
import dev.gartedex.litecore.Utils.NBTUtils;
import dev.gartedex.litecore.gui.GuiEvent;
import dev.gartedex.litecore.gui.builder.GuiBuilder;
import dev.gartedex.litecore.gui.builder.GuiData;
import dev.gartedex.litecore.gui.builder.GuiInterface;
import dev.gartedex.litecore.gui.builder.Icon;
import dev.gartedex.litecore.managers.LanguagesManager;
import dev.gartedex.litecore.managers.MessageManager;
import dev.gartedex.litecore.plugins.economy.EconomyProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class Shop implements GuiInterface {

    /**
     * Language-resolved display name of the icon whose pattern is "sell". Its %amount% placeholder
     * is replaced with a formatted total each time the sell button is refreshed.
     */
    String display_name = "";
    /**
     * Slot indices, counted over the non-space characters of the joined map, whose character
     * equals the first character of an icon id.
     */
    List<Integer> lock_index = new ArrayList<>();

    public Shop(Player player) {
        GuiData data = new GuiData();
        GuiBuilder guis = LiteCore.customization.guis.get("shop");
        data.put("%amount%", EconomyProvider.get_format(0));

        // Rows are joined with spaces, and spaces are skipped below, so i counts only slot
        // characters. For example, rows "ab" and "2c" give "ab 2c", where '2' is slot 2 and 'c' is
        // slot 3.
        String map = String.join(" ", guis.map);

        for (Icon icon : guis.icons) {
            int i = -1;
            for (int x = 0; x < map.length(); x++) {
                if (map.charAt(x) != " ".charAt(0)) {
                    i++;
                    if (map.charAt(x) == icon.id.charAt(0)) {
                        lock_index.add(i);
                    }
                }
            }

            // Only an icon with the "sell" pattern supplies the name template; if several do, the
            // last one wins.
            if (icon.pattern != null && icon.pattern.equals("sell")) {
                display_name = icon.icon.display_name;
                display_name = LanguagesManager.langAll(display_name);
            }
        }

        Inventory inventory = guis.init(data, player);
        player.openInventory(inventory);
        // The instance is stored keyed by the exact Inventory that was just opened.
        GuiEvent.inventoryClassMap.put(inventory, this);
    }

    @Override
    public void action(InventoryClickEvent event, String pattern) {
        // Each click starts uncancelled and is then cancelled for clicks in a non-player
        // inventory, i.e. the shop's own slots. The tagged-item path below lifts that cancel
        // again.
        event.setCancelled(false);

        if (event.getClickedInventory() != null && event.getClickedInventory().getType() != InventoryType.PLAYER) event.setCancelled(true);

        // Clicks that Bukkit counts as neither left nor right, such as number-key swaps and drops,
        // are refused in both inventories.
        if (!event.isLeftClick() && !event.isRightClick()) {
            event.setCancelled(true);
            return;
        }

        // With an empty cursor and an empty clicked slot there is nothing to move, so the cancel
        // state set above stands.
        if (event.getCursor() == null || event.getCursor().getType().isAir()) {
            if (event.getCurrentItem() == null || event.getCurrentItem().getType().isAir()) return;
        }


        if (pattern != null && pattern.equals("sell")) {
            event.setCancelled(true);

            Inventory inv = event.getInventory();
            double money = 0;
            ItemStack[] itemStacks = event.getInventory().getContents();

            List<ItemStack> sell_items = new ArrayList<>();
            // currency holds each sold stack's value at the same index as that stack in
            // sell_items, which is how SellEvent receives them.
            List<Double> currency = new ArrayList<>();

            for (ItemStack is : itemStacks) {
                if (is == null) continue;
                if (is.getType().isAir()) continue;
                String id = NBTUtils.readNbtString(is, "id");
                if (id == null) continue;
                DropConfig drop = LiteFish.cache_drop.get(id);
                // Unpriced stacks stay in the shop, so they are not part of the sale or its event.
                if (drop == null || drop.price == 0) continue;

                double weight = NBTUtils.readNbtDouble(is, "weight");

                // A weight of 0 prices by count alone; otherwise weight counts too. Price 2.0,
                // weight 1.5 and 3 items give 9.0, while 4 unweighted items at 2.0 give 8.0.
                if (weight == 0) {
                    money = money + (drop.price*is.getAmount());
                    currency.add(drop.price*is.getAmount());
                } else {
                    money = money + drop.price*weight*is.getAmount();
                    currency.add(drop.price*weight*is.getAmount());
                }

                sell_items.add(is);
            }

            // Nothing priced means no sound, payment, event or clearing.
            if (money == 0) return;

            Player player = (Player) event.getWhoClicked();
            player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1, 1);
            PlayerProfile profile = PlayerProfile.load(player.getUniqueId());
            // give_money reports what was actually paid. On 0 the method stops before the message,
            // event and clearing, so the items stay in the shop; otherwise the paid amount
            // replaces the computed total for the message and title.
            double paid = profile.give_money(money);
            if (paid == 0) {
                return;
            }
            money = paid;

            String msg = LanguagesManager.lang("message.sell_message");
            if (msg != null && !msg.isEmpty()) {
                msg = msg.replace("%money%", EconomyProvider.get_format(money));
                MessageManager.sendMessage(player, msg);
            }

            // The event fires while the sold stacks are still in their slots; they are cleared
            // just below.
            SellEvent e = new SellEvent(player, sell_items, currency);
            Bukkit.getPluginManager().callEvent(e);

            // The sell button is found by its "gui" NBT value and reset to zero, both in its name
            // and in its stored "money" tag.
            for (int i = 0; i < inv.getSize(); i++) {
                ItemStack current = inv.getItem(i);
                if (current != null) {
                    String n = NBTUtils.readNbtString(current, "gui");
                    if (n != null && n.equals("sell")) {
                        ItemEdit.setDisplayName(current, display_name.replace("%amount%", EconomyProvider.get_format(0)));
                        NBTUtils.setNbtDouble(current, 0, "money");
                    }
                }

            }

            // Clearing applies the same id and price filter as the sale loop, so stacks left
            // unpaid are not removed here.
            for (int i = 0; i < inv.getSize(); i++) {
                String id = NBTUtils.readNbtString(inv.getItem(i), "id");
                if (id == null) continue;
                // Only what was paid for is taken; unpriced stacks stay and come back on close.
                DropConfig sold = LiteFish.cache_drop.get(id);
                if (sold == null || sold.price == 0) continue;

                event.getInventory().setItem(i, new ItemStack(Material.AIR));
            }

            // The title shows the amount just paid, while the button was reset to zero above.
            String title = LiteCore.customization.guis.get("shop").title;
            title = title.replace("%amount%", EconomyProvider.get_format(money));
            title = LanguagesManager.langAll(title);
            // setTitle only exists on newer server versions
            try {
                // getMethod throws NoSuchMethodException when InventoryView lacks setTitle, and
                // the title is then left unchanged.
                InventoryView.class.getMethod("setTitle", String.class);
                event.getView().setTitle(title);
            } catch (NoSuchMethodException ignored) {}


            return;
        }


        // Clicking a non-air item without an "id" tag is cancelled, whichever inventory it sits
        // in.
        String tid = NBTUtils.readNbtString(event.getCurrentItem(), "id");
        if (event.getCurrentItem() != null && tid == null) {

            if (event.getCurrentItem().getType() != Material.AIR) {
                event.setCancelled(true);
                return;
            }
        }

        if (!event.isLeftClick() && !event.isRightClick()) return;

        Player player = (Player) event.getWhoClicked();

        if (event.getCurrentItem() != null && !event.getCurrentItem().getType().isAir() || event.getCursor() != null && !event.getCursor().getType().isAir()) {
            // Raw slots 0 to 26 are the first 27 slots of the view, counted from the top
            // inventory. Shift-clicks also play the sound because they move items between
            // inventories.
            if (event.getRawSlot() < 27 && event.getRawSlot() > -1)
                player.playSound(player.getLocation(), Sound.ENTITY_SALMON_FLOP, 1, 1);
            if (event.isShiftClick())
                player.playSound(player.getLocation(), Sound.ENTITY_SALMON_FLOP, 1, 1);
        }



        // Undoes the cancel set for shop-side clicks, so tagged items may be placed in or taken
        // from the shop.
        event.setCancelled(false);

        // recount the price one tick later, once the click has moved the items
        Bukkit.getScheduler().runTaskLater(LiteCore.plugin, () -> {
            // Unlike the sale, stacks priced at 0 are not skipped here; they simply add nothing to
            // the total.
            double money = 0;
            List<ItemStack> itemStacks = Arrays.asList(event.getInventory().getContents());
            for (ItemStack is : itemStacks) {
                if (is == null) continue;
                if (is.getType().isAir()) continue;
                String id = NBTUtils.readNbtString(is, "id");
                if (id == null) continue;
                DropConfig config = LiteFish.cache_drop.get(id);
                if (config == null) continue;
                double nbt_weight = NBTUtils.readNbtDouble(is, "weight");

                if (nbt_weight != 0) {
                    money = money + config.price*nbt_weight*is.getAmount();
                    continue;
                }
                money = money + config.price*is.getAmount();
            }

            Inventory inv = event.getInventory();
            for (int i = 0; i < inv.getSize(); i++) {
                ItemStack counter = inv.getItem(i);
                if (counter != null) {
                    String n = NBTUtils.readNbtString(counter, "gui");
                    if (n != null && n.equals("sell")) {
                        ItemEdit.setDisplayName(counter, display_name.replace("%amount%", EconomyProvider.get_format(money)));
                        // The running total is kept on the button as a "money" NBT as well as in
                        // its name.
                        NBTUtils.setNbtDouble(counter, money, "money");
                    }
                }
            }
            // The title is refreshed the same way as after a sale, here with the running total.
            String title = LiteCore.customization.guis.get("shop").title;
            title = title.replace("%amount%", EconomyProvider.get_format(money));
            title = LanguagesManager.langAll(title);
            try {
                InventoryView.class.getMethod("setTitle", String.class);
                event.getView().setTitle(title);
            } catch (NoSuchMethodException ignored) {}
        }, 1);
    }

    @Override
    public void close(InventoryCloseEvent event) {
        Player player = (Player) event.getPlayer();
        Inventory inv = event.getInventory();
        GuiBuilder guis = LiteCore.customization.guis.get("shop");
        // Spaces are stripped so each map character's index is its slot number. Only slots marked
        // '2' have their contents handed back.
        String str = String.join(" ", guis.map).replaceAll(" ", "");
        char[] map = str.toCharArray();
        for (int i = 0; i < map.length; i++) {
            if (map[i] == "2".charAt(0)) {
                ItemStack itemStack = inv.getItem(i);
                if (itemStack == null || itemStack.getType().isAir()) continue;
                // addItem returns the stacks that did not fit, and those are dropped at the
                // player's feet instead.
                HashMap<Integer, ItemStack> m = player.getInventory().addItem(itemStack);
                for (int key : m.keySet()) {
                    ItemStack item = m.get(key);
                    player.getWorld().dropItem(player.getLocation(), item);
                }
            }
        }
    }

    /**
     * Prices the player's own inventory with the same rules as the shop sale, zeroing each priced
     * stack as it is counted. Payment then goes through EconomyProvider directly rather than
     * through a PlayerProfile.
     */
    public static void sell_all(Player player) {

        double money = 0;
        Inventory inventory = player.getInventory();
        for (ItemStack is : inventory.getContents()) {
            if (is == null) continue;
            if (is.getType().isAir()) continue;
            String id = NBTUtils.readNbtString(is, "id");
            if (id == null) continue;
            DropConfig config = LiteFish.cache_drop.get(id);
            // Unpriced stacks are kept.
            if (config == null || config.price == 0) continue;
            double nbt_weight = NBTUtils.readNbtDouble(is, "weight");

            if (nbt_weight != 0) {
                money = money + config.price*nbt_weight*is.getAmount();
            } else {
                money = money + config.price*is.getAmount();
            }

            is.setAmount(0);
        }

        // With nothing priced, no sound, payment or message follows.
        if (money == 0) return;

        player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1, 1);
        EconomyProvider.give_money(player, money);
        MessageManager.sendMessage(player, LanguagesManager.lang("message.sell_message").replace("%money%", EconomyProvider.get_format(money)));
    }
}
