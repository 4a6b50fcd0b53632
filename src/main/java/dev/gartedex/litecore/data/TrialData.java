/*
 * Runs the trial period and tells players about it. start() records the wall-clock end time. Once
 * the period has passed in server ticks, it repeats a task that sets LiteCore.e and either sends
 * each online player the trial message or broadcasts a plain ending notice. sendTrialMessage
 * builds a colored header with the time left from end_time, then a clickable line for each of the
 * three link fields and a support link. The static method reads LiteCore.trial, so it sends
 * nothing until that is set.
 */
package dev.gartedex.litecore.data;

import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.managers.ColorManager;
import dev.gartedex.litecore.managers.MessageManager;
import dev.gartedex.litecore.managers.Scheduler;
import dev.gartedex.litecore.managers.TimeManager;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class TrialData
{

    /**
     * Targets for both the click action and the hover text of the three link entries; each is N/A
     * until set.
     */
    public String spigot = "N/A", voxel = "N/A", bbb = "N/A";

    public long end_time;

    /**
     * Both values are in seconds: total_time 3600 is one hour, and message_interval 10 repeats the
     * notice every ten seconds.
     */
    public int total_time = 3600, message_interval = 10;

    public void start()
    {

        // Wall-clock end read by sendTrialMessage. With 3600 seconds it is now plus 3,600,000 ms.
        this.end_time = System.currentTimeMillis() + (total_time * 1000L);

        // Seconds become ticks at 20 per second, so the default delay is 72,000 ticks and the
        // repeat is 200 ticks. If the server runs slow, the delay lasts longer than the wall
        // clock, and delta is already negative when the messages begin.
        Scheduler.runTaskLater(() ->
        {

            Scheduler.runTaskTimer(() ->
            {

                LiteCore.e = true;

                String name = LiteCore.plugin.getName();

                // Only names starting with Lite get the detailed message for each player; any
                // other name gets a one-line broadcast.
                if (name.startsWith("Lite"))
                {

                    for (Player player : Bukkit.getOnlinePlayers())
                    {

                        TrialData.sendTrialMessage(player);

                    }

                }

                else
                {

                    MessageManager.broadcastMessage("The trial version is over.\nMore info: {#E1A5E9}https://community.example/trial");

                }


            }, message_interval * 20L);

        }, total_time * 20L);

    }

    public static void sendTrialMessage(Player player)
    {

        if (LiteCore.trial == null) return;

        // Milliseconds left, which turn negative once end_time has passed.
        long delta = LiteCore.trial.end_time - System.currentTimeMillis();

        String name = LiteCore.plugin.getName();

        // Заголовок
        String head = "\n§l<gradient:#00FFF7:#0077FF>==================== " + name + " Trial ====================</gradient>";

        player.sendMessage(ColorManager.setMultiplyHexColor(head));

        head = "<#F2586D>Thank you for using the Trial version of " + name + ".\nTrial allows you to test all premium features for free.\n";
        head += "<#F2586D>Restart your server to renew the Trial period.\n";

        // formatTime is given whole seconds. A zero or negative delta replaces that text with the
        // over-time label.
        String time = TimeManager.formatTime(delta / 1000L);

        if (delta <= 0L) time = "<#FD2929>OVER TIME";

        head += "<#F2586D>Trial time: <green>" + time + "\n";

        head += "\n<#65EF8B>Full version:";

        player.sendMessage(ColorManager.setMultiplyHexColor(head));

        // Spigot ссылка
        TextComponent spigot;
        // A template. Each entry gets its own copy through the TextComponent copy constructor, so
        // the click and hover events set on one copy stay off the others.
        TextComponent link = new TextComponent("[Link]\n");
        link.setColor(ChatColor.of("#65EF8B"));

        spigot = new TextComponent("§6⏺ Spigot: ");
        spigot.setColor(ChatColor.of("#EF8D1D")); // "Spigot" в оранжевом

        // Добавляем ссылку
        TextComponent spigotLink = new TextComponent(link);
        spigotLink.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, LiteCore.trial.spigot));
        spigotLink.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(LiteCore.trial.spigot).create()));
        spigot.addExtra(spigotLink);

        // Voxel ссылка
        TextComponent voxel;

        // "Voxel" в фиолетовом
        voxel = new TextComponent("⏺ voxel.shop: ");
        voxel.setColor(ChatColor.of("#7465B2"));

        // Добавляем ссылку
        TextComponent voxelLink = new TextComponent(link);
        voxelLink.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, LiteCore.trial.voxel));
        voxelLink.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(LiteCore.trial.voxel).create()));
        voxel.addExtra(voxelLink);

        // BuiltByBit ссылка
        TextComponent bbb;

        // "BuiltByBit" в голубом
        bbb = new TextComponent("⏺ BuiltByBit: ");
        bbb.setColor(ChatColor.of("#73FBFD"));

        // Добавляем ссылку
        TextComponent bbbLink = new TextComponent(link);
        bbbLink.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, LiteCore.trial.bbb));
        bbbLink.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(LiteCore.trial.bbb).create()));
        bbb.addExtra(bbbLink);

        // Rebuilt without the newline, so the last entry, the support link, does not leave a blank
        // line.
        link = new TextComponent("[Link]");
        link.setColor(ChatColor.of("#65EF8B"));

        TextComponent discord;

        // "Discord Support" в синем
        discord = new TextComponent("⏺ Discord Support: ");
        discord.setColor(ChatColor.of("#5865F2"));

        // Добавляем ссылку
        TextComponent DiscordLink = new TextComponent(link);
        DiscordLink.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://community.example/support"));
        DiscordLink.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("https://community.example/support").create()));
        discord.addExtra(DiscordLink);

        // Собираем всё в одно сообщение
        TextComponent msg = new TextComponent();
        msg.addExtra(spigot);
        msg.addExtra(voxel);
        msg.addExtra(bbb);
        msg.addExtra(discord);

        // Отправляем сообщение
        player.spigot().sendMessage(msg);

    }

}
