package dev.gartedex.litecore.managers;

import dev.gartedex.litecore.LiteCore;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

// Класс для управления боссбарами
public class BossBarManager {
    // Мапа с конкретными ссылками на игроков и боссбары которые им видны
    private static final Map<UUID, Map<String, BossBar>> bossBarMap = new HashMap<>();
    // Мапа со временем удаления боссбара
    private static final Map<UUID, Map<String, Long>> timeMap = new HashMap<>();
    /**
     * The three maps hold the same player and key entries; every removal path clears all three
     * together.
     */
    private static final Map<UUID, Map<String, BukkitRunnable>> taskMap = new HashMap<>();

    // Метод для отображения боссбара
    // В качестве color указывается имя BarColor (RED, BLUE..)
    // В качестве style указывается имя BarStyle: SOLID,
    // SEGMENTED_6, SEGMENTED_10, SEGMENTED_12 или SEGMENTED_20.
    // В качестве параметра percent вводим долю прогресса бара
    // от 0 до 1: 50% = 0.5; 33% = 0.33; 1% = 0.01
    // key является идентификатором бара у игрока,
    // при null используется "default".
    // Бар исчезает через 3 секунды после последнего обновления.
    public static void showBossBar(Player player, String title, String color, String style, double percent, String key) {
        // A null key and the key "default" refer to the same bar.
        if (key == null) key = "default";

        // setProgress accepts only 0 to 1, so out-of-range values are clamped: 1.4 becomes 1, -0.2
        // becomes 0.
        if (percent > 1) {
            percent = 1;
        }
        if (percent < 0) {
            percent = 0;
        }

        title = ColorManager.setMultiplyHexColor(title);

        // Получаем UUID игрока
        UUID uuid = player.getUniqueId();
        // Создаём для него записи,
        // если их ещё нет
        bossBarMap.putIfAbsent(uuid, new HashMap<>());
        timeMap.putIfAbsent(uuid, new HashMap<>());
        taskMap.putIfAbsent(uuid, new HashMap<>());
        // Get records for player
        Map<String, BossBar> bars = bossBarMap.get(uuid);
        Map<String, Long> times = timeMap.get(uuid);
        Map<String, BukkitRunnable> tasks = taskMap.get(uuid);

        // Check state bar
        if (bars.containsKey(key)) {
            // Bar exists.. Edit bar
            BossBar bar = bars.get(key);
            // An existing bar keeps the colour and style it was created with; only the title,
            // progress and expiry change.
            bar.setTitle(title);
            bar.setProgress(percent);

            // Each update pushes the expiry to now plus 3000 ms, and the running task reads it on
            // its next check.
            times.put(key, System.currentTimeMillis() + 3000);
            return;
        }

        // Create bar, add flag bar for dark
        BossBar bar = Bukkit.createBossBar(title, BarColor.valueOf(color), BarStyle.valueOf(style), BarFlag.DARKEN_SKY);
        bar.setProgress(percent);
        bar.addPlayer(player);


        // Adding to player data
        bars.put(key, bar);
        times.put(key, System.currentTimeMillis() + 3000);

        // Create task watcher life data
        String finalKey = key;
        // The timer checks once per second, so the bar disappears 3 to about 4 seconds after the
        // last update.
        BukkitRunnable task = new BukkitRunnable() {
            @Override
            public void run() {
                // No expiry means the entry was already removed, so the task only cleans up and
                // stops.
                Long expiry = times.get(finalKey);
                if (expiry == null) {
                    cleanup();
                    return;
                }

                if (System.currentTimeMillis() >= expiry) {
                    cleanup();
                }
            }

            private void cleanup() {
                bar.removeAll();
                bars.remove(finalKey);
                times.remove(finalKey);
                // The task removes and cancels itself here.
                BukkitRunnable t = tasks.remove(finalKey);
                if (t != null) t.cancel();

                if (bars.isEmpty()) {
                    bossBarMap.remove(uuid);
                    timeMap.remove(uuid);
                    taskMap.remove(uuid);
                }
            }
        };

        // The task is stored before the timer starts, so hideBossBar can find and cancel it.
        tasks.put(key, task);

        // Запускаем проверку каждую секунду
        task.runTaskTimer(LiteCore.plugin, 0L, 20L);
    }

    // Метод для стирания бара
    public static void hideBossBar(Player player, String key) {
        if (player == null) return;
        // As in showBossBar, a null key means the "default" bar.
        if (key == null) key = "default";

        UUID uuid = player.getUniqueId();

        Map<String, BossBar> bars = bossBarMap.get(uuid);
        Map<String, Long> times = timeMap.get(uuid);
        Map<String, BukkitRunnable> tasks = taskMap.get(uuid);

        if (bars == null || !bars.containsKey(key)) return;

        BossBar bossBar = bars.get(key);

        bossBar.removeAll();
        bars.remove(key);

        if (times != null) {
            times.remove(key);
        }

        if (tasks != null) {
            // Cancelling here keeps the old task from later removing a new bar shown under the
            // same key.
            BukkitRunnable task = tasks.remove(key);
            if (task != null) {
                task.cancel();
            }
        }

        // Empty per-player maps are dropped; the next showBossBar call recreates them.
        if (bars.isEmpty()) {
            bossBarMap.remove(uuid);
            timeMap.remove(uuid);
            taskMap.remove(uuid);
        }
    }
}
