/*
 * Asks a player for input twice: once through InputChatManager with a text prompt, and once
 * through InputChatManagerGUI with an item selection map. Each answer goes to a callback that
 * schedules a task back on the server.
 */
package dev.gartedex.liteFish.gui;

import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.gui.InputChatManager;
import dev.gartedex.litecore.gui.InputChatManagerGUI;
import dev.gartedex.litecore.managers.LiteItem;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class InputExample {

    public void ask(Player player) {
        String nbt = "";

        // InputChatManager
        InputChatManager inputChatManager = new InputChatManager(30);
        // thenAcceptAsync may run off the main thread, so the answer is handed to the Bukkit
        // scheduler, here after 10 ticks, before server state is touched.
        inputChatManager.getMessage(player, "STRING")
                .thenAcceptAsync(message -> Bukkit.getScheduler().runTaskLater(LiteCore.plugin, () -> {
                }, 10L));


        // InputChatManagerGUI
        Map<String, LiteItem> selection = new LinkedHashMap<>();
        InputChatManagerGUI inputChatManagerGUI = new InputChatManagerGUI();
        inputChatManagerGUI.getMessage(player, selection)
                .thenAcceptAsync(message -> Bukkit.getScheduler().runTaskLater(LiteCore.plugin, () -> {
                }, 0L));
    }
}
