package dev.gartedex.litecore.gui;

import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.Utils.NBTUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class GuiEvent implements Listener {

    /**
     * Maps an open top inventory to its handler object. Handlers are found by reflection through
     * public click(InventoryClickEvent, String) and close(InventoryCloseEvent) methods; entries
     * are removed on close.
     */
    public static Map<Inventory, Object> inventoryClassMap = new HashMap<>();

    /**
     * Handles inventory interaction actions for custom inventories. Cancels drag events
     * that involve items in specific slots and delegates click events to the associated
     * custom inventory class if one exists.
     *
     * @param objEvent The event object, which could be an InventoryDragEvent or InventoryClickEvent.
     */
    public void action(Object objEvent) {
        InventoryClickEvent event = null;

        // Handle InventoryDragEvent
        if (objEvent instanceof InventoryDragEvent dragEvent) {
            InventoryHolder holder = dragEvent.getInventory().getHolder();
            if (!(holder instanceof CustomInventoryHolder)) {
                return; // Only handle custom inventories
            }

            // Calculate the maximum allowed slot before canceling drag
            int lockIndex = dragEvent.getView().countSlots() - 36 - 6;

            // Cancel drag if it involves locked slots
            for (int slot : dragEvent.getRawSlots()) {
                // One locked slot cancels the whole drag; drags only across the player's own slots
                // go through.
                if (slot <= lockIndex) {
                    dragEvent.setCancelled(true);
                }
            }

            return;
        }

        // Handle InventoryClickEvent
        if (objEvent instanceof InventoryClickEvent) {
            event = (InventoryClickEvent) objEvent;
        }

        if (event == null)
            return;

        InventoryHolder holder = event.getInventory().getHolder();
        if (!(holder instanceof CustomInventoryHolder)) {
            return; // Only handle custom inventories
        }

        // Cancel click events outside of player inventories
        Inventory inventory = event.getClickedInventory();
        // Clicks in the player's own inventory, and clicks outside the window where the clicked
        // inventory is null, are not cancelled here but still reach click().
        if (inventory != null && inventory.getType() != InventoryType.PLAYER) {
            event.setCancelled(true);
        }

        // Delegate to custom inventory class if available
        Object obj = inventoryClassMap.get(event.getInventory());
        if (obj != null) {
            try {
                Class<?> clazz = obj.getClass();

                // Retrieve the click() method
                Method actionMethod = null;

                try {
                    actionMethod = clazz.getMethod("click", InventoryClickEvent.class, String.class);
                } catch (NoSuchMethodException ignored) {
                }

                if (actionMethod != null) {
                    String nbt = null;
                    ItemStack is = event.getCurrentItem();
                    // nbt stays null for an empty or air slot.
                    if(is != null && !is.getType().isAir()) nbt = NBTUtils.readNbtString(is, "gui");
                    actionMethod.invoke(obj, event, nbt);
                } else {
                    LiteCore.plugin.getLogger().log(Level.WARNING,
                            "Method 'click' not found in class " + clazz.getName());
                }
            } catch (IllegalAccessException | InvocationTargetException e) {
                // Exceptions thrown inside click() arrive wrapped in InvocationTargetException and
                // are only printed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Event handler for drag events in the inventory.
     */
    @EventHandler
    public void onInventoryDrag(InventoryDragEvent event) {
        action(event);
    }

    /**
     * Event handler for click events in the inventory.
     */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        action(event);
    }

    /**
     * Event handler for when a player closes an inventory. If the inventory
     * is associated with a custom inventory class, it calls the 'close' method
     * on the class.
     */
    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        Object obj = inventoryClassMap.get(event.getInventory());
        if (obj != null) {
            try {
                Class<?> clazz = obj.getClass();

                // Retrieve the close() method
                Method actionMethod = null;

                try {
                    actionMethod = clazz.getMethod("close", InventoryCloseEvent.class);
                } catch (NoSuchMethodException ignored) {
                }

                if (actionMethod != null) {
                    actionMethod.invoke(obj, event);
                } else {
                    LiteCore.plugin.getLogger().log(Level.WARNING,
                            "Method 'close' not found in class " + clazz.getName());
                }
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        // Remove the inventory from the map after closing
        inventoryClassMap.remove(event.getInventory());
    }

    /**
     * Event handler for chat events. If the player has a registered InputChatManager
     * in the stack, it handles the chat message and cancels the default event behavior.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerChat(AsyncPlayerChatEvent event) {
        String message = event.getMessage();
        String uuid = event.getPlayer().getUniqueId().toString();

        // Check if the player has an active InputChatManager
        if (InputChatManager.stack.containsKey(uuid)) {
            event.setCancelled(true);

            InputChatManager inputChatManager = InputChatManager.stack.get(uuid);
            // Handed to the server thread, where the move handler and the countdown use the map
            // too; a prompt that a move cancelled or a newer prompt replaced meanwhile is skipped.
            // Removed before onMessage so the handler can register a new prompt for the same
            // player without it being wiped.
            Bukkit.getScheduler().runTask(LiteCore.plugin, () -> {
                if (InputChatManager.stack.remove(uuid, inputChatManager)) inputChatManager.onMessage(message);
            });
        }
    }

    /**
     * Event handler for player movement. If the player moves more than a certain distance and is
     * waiting for input via chat, the pending input manager is canceled.
     */
    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        if (event.getTo() == null)
            return;
        // Moves under 0.1 blocks, such as head turns, leave the prompt open.
        if (event.getFrom().distance(event.getTo()) < 0.1) {
            return;
        }

        String uuid = event.getPlayer().getUniqueId().toString();

        // Check if the player has an active InputChatManager and cancel it if they move
        if (InputChatManager.stack.containsKey(uuid)) {
            InputChatManager inputChatManager = InputChatManager.stack.get(uuid);
            InputChatManager.stack.remove(uuid);
            // Cancellation is delivered as this marker text through onMessage, so handlers must
            // tell it apart from real input.
            inputChatManager.onMessage("@on_move_cancel@");
        }
    }

}
