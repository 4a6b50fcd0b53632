// Stand-in for the Bukkit API's Server (host server API), written from LiteFish's callers.
package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

import stubserver.Worlds;

/**
 * The in-memory server: command map, plugins, scheduler, services, online players and worlds. Everything players
 * and the console are shown goes through print(), to standard output.
 */
public class Server {
    private final SimpleCommandMap commandMap = new SimpleCommandMap();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ServicesManager servicesManager = new ServicesManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender(this);
    private final Map<UUID, Player> players = new LinkedHashMap<>();
    private final Map<UUID, String> knownNames = new LinkedHashMap<>();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();

    public String getName() {
        return "StubServer";
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    // ---- output ----

    /** Prints a message to standard output line by line, each line behind the prefix, with colour codes removed. */
    public void print(String prefix, String message) {
        // A person at a terminal sees the colours (mini-games mark the hook and target by colour
        // alone); piped output and tests get plain text.
        String text = message == null ? "null" : System.console() != null ? ansi(message) : stripColor(message);
        StringBuilder b = new StringBuilder();
        for (String line : text.split("\n", -1)) b.append(prefix).append(line).append('\n');
        System.out.print(b);
        System.out.flush();
    }

    private static final String LEGACY = "0123456789abcdef";
    private static final int[] ANSI = {30, 34, 32, 36, 31, 35, 33, 37, 90, 94, 92, 96, 91, 95, 93, 97};

    /** Turns the section-sign codes into ANSI colours and styles (the base game's bar is struck-through spaces). */
    static String ansi(String s) {
        StringBuilder b = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\n') b.append("\u001b[0m");
            if (c != '\u00a7' || i + 1 >= s.length()) {
                b.append(c);
                continue;
            }
            char code = Character.toLowerCase(s.charAt(++i));
            if (code == 'x' && i + 12 < s.length()) {
                String hex = s.substring(i + 1, i + 13).replace("\u00a7", "");
                int rgb = Integer.parseInt(hex, 16);
                b.append("\u001b[38;2;").append(rgb >> 16).append(';').append(rgb >> 8 & 255).append(';').append(rgb & 255).append('m');
                i += 12;
            } else if (LEGACY.indexOf(code) >= 0) {
                b.append("\u001b[0;").append(ANSI[LEGACY.indexOf(code)]).append('m');
            } else {
                int style = "lomnr".indexOf(code);
                if (style >= 0) b.append("\u001b[").append(new int[] {1, 3, 9, 4, 0}[style]).append('m');
            }
        }
        return b.append("\u001b[0m").toString();
    }

    /** Removes the section-sign colour and format codes (hex colours included). */
    public static String stripColor(String s) {
        StringBuilder b = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\u00a7' && i + 1 < s.length()) {
                i++;
                continue;
            }
            b.append(c);
        }
        return b.toString();
    }

    // ---- players ----

    public Collection<? extends Player> getOnlinePlayers() {
        return Collections.unmodifiableCollection(new ArrayList<>(players.values()));
    }

    /** Adds a player to the online list (the stand-in server fires PlayerJoinEvent). */
    public void addPlayer(Player player) {
        players.put(player.getUniqueId(), player);
        knownNames.put(player.getUniqueId(), player.getName());
    }

    public Player getPlayer(UUID id) {
        return players.get(id);
    }

    /** Exact name (any case) first, else the online player whose name starts with it most closely. */
    public Player getPlayer(String name) {
        Player exact = getPlayerExact(name);
        if (exact != null) return exact;
        String lower = name.toLowerCase();
        Player found = null;
        int delta = Integer.MAX_VALUE;
        for (Player p : players.values()) {
            if (p.getName().toLowerCase().startsWith(lower)) {
                int d = p.getName().length() - lower.length();
                if (d < delta) {
                    found = p;
                    delta = d;
                }
            }
        }
        return found;
    }

    public Player getPlayerExact(String name) {
        for (Player p : players.values()) if (p.getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    public OfflinePlayer getOfflinePlayer(UUID id) {
        Player p = players.get(id);
        return p != null ? p : new Offline(id, knownNames.get(id));
    }

    /** Online player with that name, else the offline-mode UUID for the name. */
    public OfflinePlayer getOfflinePlayer(String name) {
        Player p = getPlayerExact(name);
        if (p != null) return p;
        for (Map.Entry<UUID, String> e : knownNames.entrySet()) {
            if (e.getValue().equalsIgnoreCase(name)) return new Offline(e.getKey(), e.getValue());
        }
        return new Offline(offlineUuid(name), name);
    }

    /** The UUID an offline-mode server gives a name. */
    public static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** A player that is not online. */
    private record Offline(UUID getUniqueId, String getName) implements OfflinePlayer {
        @Override
        public boolean isOnline() {
            return false;
        }
    }

    public int broadcastMessage(String message) {
        int n = 0;
        for (Player p : getOnlinePlayers()) {
            p.sendMessage(message);
            n++;
        }
        console.sendMessage(message);
        return n;
    }

    // ---- worlds and entities (the worlds themselves are stubserver.Worlds) ----

    public List<World> getWorlds() {
        return Worlds.all();
    }

    public World getWorld(String name) {
        return Worlds.get(name);
    }

    /** An online player or an entity of any world with that UUID, or null. */
    public Entity getEntity(UUID id) {
        Player p = players.get(id);
        return p != null ? p : Worlds.entity(id);
    }

    // ---- factories ----

    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new Inventory(owner, size, title);
    }

    public BossBar createBossBar(String title, BarColor color, BarStyle style, BarFlag... flags) {
        return new BossBar(title, color, style, flags);
    }

    // ---- commands ----

    public SimpleCommandMap getCommandMap() {
        return commandMap;
    }

    public PluginCommand getPluginCommand(String name) {
        Command c = commandMap.getCommand(name);
        return c instanceof PluginCommand pc ? pc : null;
    }

    /** Runs a command line (no slash) as the sender; an unknown label tells the sender so and returns false. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        if (commandMap.dispatch(sender, commandLine)) return true;
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    /** Completions for a partly typed command line (no slash). */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        return commandMap.tabComplete(sender, commandLine);
    }

    // ---- time ----

    /** One server tick: scheduled tasks first, then each world's simulation. */
    public void tick() {
        scheduler.tick();
        Worlds.tick();
    }
}
