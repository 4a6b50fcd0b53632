package dev.gartedex.litecore.gui;

import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.Utils.ItemEdit;
import dev.gartedex.litecore.Utils.NBTUtils;
import dev.gartedex.litecore.managers.ColorManager;
import dev.gartedex.litecore.managers.LanguagesManager;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BannerMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Temporary button feedback. Each method changes the given ItemStack in place and restores its
 * type and meta 40 ticks, about 2 seconds, later.
 */
public class GuiAnimations {

    /**
     * Changes the temporary item in the inventory with an animation and sound effects.
     *
     * @param player   The player whose inventory is being modified.
     * @param is       The ItemStack to be temporarily changed.
     * @param material The material to set for the temporary item.
     * @param s        The display name for the temporary item.
     */
    public static void tempChangeItem(Player player, ItemStack is, Material material, String s) {

        // Store the original material and item meta
        Material lastMaterial = is.getType();
        // getItemMeta returns a copy, so later edits to is leave the saved state intact for the
        // restore.
        ItemMeta lastIm = is.getItemMeta();

        // Check if the item is a banner and update the material and lore
        if (!(lastIm instanceof BannerMeta) && material != null) {
            is.setType(material);
            ItemEdit.setLore(is, List.of());
        } else {
            ItemEdit.setLore(is, List.of());
        }
        // While the temporary item is shown, the click handler reads "null" from the gui tag
        // instead of the button's action; the restored meta brings the tag back.
        NBTUtils.setNbtString(is, "null", "gui");
        // Update the display name of the item
        ItemEdit.setDisplayName(is, ColorManager.setMultiplyHexColor("§f" + s));

        // Play animation sounds
        player.playSound(player.getLocation(), Sound.ENTITY_ENDER_DRAGON_HURT, .5f, 1.5f);
        player.playSound(player.getLocation(), Sound.BLOCK_BEEHIVE_EXIT, .5f, 1.3f);

        // Schedule to revert the item back to its original state after 2 seconds
        new BukkitRunnable() {
            @Override
            public void run() {
                is.setType(lastMaterial); // Restore original material
                is.setItemMeta(lastIm);  // Restore original item meta
            }
        }.runTaskLater(LiteCore.plugin, 40L);
    }

    /**
     * Confirms an action with the player by changing the item material and playing sounds.
     *
     * @param player   The player initiating the action.
     * @param is       The ItemStack representing the confirmation action.
     * @param material The material to set for the confirmed action. If it's a BannerMeta, the material will not change.
     * @param s        The display text for the confirmation.
     * @return         true if the action was already completed, false if the confirmation process started.
     */
    public static boolean confirmAction(Player player, ItemStack is, Material material, String s) {

        // Check if the item is already in the required state; a banner or a null material keeps
        // its type, so the confirmation name set below marks that state too
        if (is.getType() == material || ("§f" + s).equals(is.getItemMeta().getDisplayName())) {
            // Play action completed sounds
            player.playSound(player.getLocation(), Sound.ITEM_BOTTLE_EMPTY, 1f, 1.3f);
            player.playSound(player.getLocation(), Sound.BLOCK_BEEHIVE_EXIT, 1f, 1.5f);
            return true;
        }

        // Store the original material and item meta
        Material lastMaterial = is.getType();
        ItemMeta lastIm = is.getItemMeta();

        // Check if the item is a banner and update the material and lore
        if (!(lastIm instanceof BannerMeta) && material != null) {
            is.setType(material);
            ItemEdit.setLore(is, List.of());
        } else {
            ItemEdit.setLore(is, List.of());
        }

        // Update the display name of the item
        ItemEdit.setDisplayName(is, "§f" + s);

        // Play animation sounds
        player.playSound(player.getLocation(), Sound.ENTITY_ENDER_DRAGON_HURT, .5f, 1.5f);
        player.playSound(player.getLocation(), Sound.BLOCK_BEEHIVE_EXIT, .5f, 1.3f);

        // Schedule to revert the item back to its original state after 2 seconds
        new BukkitRunnable() {
            @Override
            public void run() {
                is.setType(lastMaterial); // Restore original material
                is.setItemMeta(lastIm);  // Restore original item meta
            }
        }.runTaskLater(LiteCore.plugin, 40L);

        return false;
    }

    /**
     * Confirms the deletion of an item by changing the item state temporarily.
     *
     * @param is     The ItemStack to confirm deletion for.
     * @param player The player initiating the deletion.
     * @return true if the deletion is confirmed, false if the confirmation process started.
     */
    public static boolean confirmDelete(ItemStack is, Player player) {

        // A barrier means the delete button has not been confirmed yet
        if (is.getType() == Material.BARRIER) {

            // Store the original material and item meta
            Material lastMaterial = is.getType();
            ItemMeta lastIm = is.getItemMeta();

            // Play animation sounds
            player.playSound(player.getLocation(), Sound.ENTITY_ENDER_DRAGON_HURT, .5f, 1.5f);
            player.playSound(player.getLocation(), Sound.BLOCK_BEEHIVE_EXIT, .5f, 1.3f);

            // Change the item type to a temporary material and set the display name
            is.setType(Material.STRUCTURE_VOID);
            ItemEdit.setDisplayName(is, "§4" + LanguagesManager.lang("gui.acceptDelete"));

            // Schedule to revert the item back to its original state after 2 seconds
            new BukkitRunnable() {
                @Override
                public void run() {
                    is.setType(lastMaterial); // Restore original material
                    is.setItemMeta(lastIm);  // Restore original item meta
                }
            }.runTaskLater(LiteCore.plugin, 40L);

            return false;

        } else {
            // Play action completed sounds
            player.playSound(player.getLocation(), Sound.ITEM_BOTTLE_EMPTY, 1f, 1.3f);
            player.playSound(player.getLocation(), Sound.BLOCK_BEEHIVE_EXIT, 1f, 1.5f);
            return true;
        }
    }

    /**
     * Confirms an action with the player by changing the item material and playing sounds.
     *
     * @param is       The ItemStack representing the confirmation action.
     * @param player   The player initiating the action.
     * @return         true if the action was already completed, false if the confirmation process started.
     */
    public static boolean confirmAction(ItemStack is, Player player, String text) {

        // Check if the item is already in the required state
        if (is.getType() == Material.STRUCTURE_VOID) {
            // Play action completed sounds
            player.playSound(player.getLocation(), Sound.ITEM_BOTTLE_EMPTY, 1f, 1.3f);
            player.playSound(player.getLocation(), Sound.BLOCK_BEEHIVE_EXIT, 1f, 1.5f);
            return true;
        }

        // Store the original material and item meta
        Material lastMaterial = is.getType();
        ItemMeta lastIm = is.getItemMeta();

        // Change the item type to a temporary material and set the display name
        player.playSound(player.getLocation(), Sound.ENTITY_ENDER_DRAGON_HURT, .5f, 1.5f);
        player.playSound(player.getLocation(), Sound.BLOCK_BEEHIVE_EXIT, .5f, 1.3f);
        is.setType(Material.STRUCTURE_VOID);
        // A null text keeps the item's current name.
        if(text != null) ItemEdit.setDisplayName(is, ColorManager.setMultiplyHexColor(text));

        // Schedule to revert the item back to its original state after 2 seconds
        new BukkitRunnable() {
            @Override
            public void run() {
                is.setType(lastMaterial); // Restore original material
                is.setItemMeta(lastIm);  // Restore original item meta
            }
        }.runTaskLater(LiteCore.plugin, 40L);

        return false;
    }

    /**
     * Step for numeric buttons: left +1, right -1, shift times 10, so shift-right gives -10.
     * Clicks that are neither left nor right give 0.
     */
    public static int getNumAction(InventoryClickEvent event) {
        int x = 1;
        if (event.isRightClick())
            x = -1;
        if (event.isShiftClick())
            x = x * 10;
        if (!event.isLeftClick() && !event.isRightClick())
            x = 0;
        return x;
    }
}
