// Stand-in for the Bukkit API's Player (host server API), written from LiteFish's callers.
package org.bukkit.entity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Particle;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.permissions.Permission;
import org.bukkit.scoreboard.Scoreboard;

/**
 * An online player: name, UUID, op flag and permissions, inventory and open view, sneaking, game mode. Everything
 * the player is shown (chat, action bar, title, boss bar) is printed through the server.
 */
public class Player extends HumanEntity implements CommandSender, OfflinePlayer, InventoryHolder {
    private final String name;
    private boolean op;
    private final Map<String, Boolean> grants = new LinkedHashMap<>();
    private final Map<String, String> lastShown = new HashMap<>();
    private final PlayerInventory inventory;
    private final Inventory crafting;
    private final InventoryView ownView;
    private InventoryView openView;
    private boolean sneaking;
    private final GameMode gameMode = GameMode.SURVIVAL;
    private Scoreboard scoreboard;
    private int totalExperience;
    private final Spigot spigot = new Spigot();

    public Player(String name, UUID uuid, Location location) {
        super(EntityType.PLAYER, location, uuid);
        this.name = name;
        this.inventory = new PlayerInventory(this);
        this.crafting = new Inventory(this, InventoryType.CRAFTING);
        this.ownView = new InventoryView(crafting, inventory, this);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isOnline() {
        Server s = Bukkit.getServer();
        return s != null && s.getPlayer(uuid) == this;
    }

    // ---- permissions ----

    @Override
    public boolean isOp() {
        return op;
    }

    public void setOp(boolean value) {
        op = value;
    }

    /** Grants (true) or revokes (false) a node for this player; it overrides the node's default. */
    public void setPermission(String node, boolean value) {
        grants.put(node.toLowerCase(), value);
    }

    /** Forgets an explicit grant or revoke. */
    public void unsetPermission(String node) {
        grants.remove(node.toLowerCase());
    }

    /**
     * As on a server: explicit grants, and the registered permissions whose default applies to this player (OP
     * default for an operator ...), each with its children, give the effective nodes; a node nobody set falls back
     * to its registered default, and an unknown node is operator-only. Names compare case-insensitively.
     */
    @Override
    public boolean hasPermission(String node) {
        String key = node.toLowerCase();
        Map<String, Boolean> effective = effectivePermissions();
        Boolean v = effective.get(key);
        if (v != null) return v;
        Permission perm = Bukkit.getServer() == null ? null : Bukkit.getPluginManager().getPermission(key);
        return perm != null ? perm.getDefault().getValue(op) : Permission.DEFAULT_PERMISSION.getValue(op);
    }

    private Map<String, Boolean> effectivePermissions() {
        Map<String, Boolean> out = new HashMap<>();
        if (Bukkit.getServer() != null) {
            for (Permission p : Bukkit.getPluginManager().getPermissions()) {
                if (p.getDefault().getValue(op)) setWithChildren(p.getName(), true, out, 0);
            }
        }
        for (Map.Entry<String, Boolean> g : grants.entrySet()) setWithChildren(g.getKey(), g.getValue(), out, 0);
        return out;
    }

    private static void setWithChildren(String node, boolean value, Map<String, Boolean> out, int depth) {
        out.put(node.toLowerCase(), value);
        if (depth > 16 || Bukkit.getServer() == null) return;
        Permission p = Bukkit.getPluginManager().getPermission(node);
        if (p == null) return;
        for (Map.Entry<String, Boolean> c : p.getChildren().entrySet()) {
            setWithChildren(c.getKey(), c.getValue() == value, out, depth + 1);
        }
    }

    // ---- what the player is shown ----

    /** Prints; a title or action bar equal to the one just shown is not printed again. */
    private void show(String kind, String text) {
        String plain = Server.stripColor(text);
        String entry = kind.isEmpty() ? plain : "[" + kind + "] " + plain;
        boolean repeat = !kind.isEmpty() && entry.equals(lastShown.get(kind));
        lastShown.put(kind, entry);
        Server s = Bukkit.getServer();
        if (s != null && !repeat) s.print("[" + name + (kind.isEmpty() ? "" : " " + kind) + "] ", text);
    }

    @Override
    public void sendMessage(String message) {
        show("", message);
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        show("title", (title == null ? "" : title) + (subtitle == null || subtitle.isEmpty() ? "" : " | " + subtitle));
    }

    /** Called by a BossBar shown to this player when it appears, changes or goes away. */
    public void bossBarChanged(BossBar bar, boolean visible) {
        if (visible) show("boss bar", bar.getTitle() + " " + Math.round(bar.getProgress() * 100) + "%");
        else show("boss bar removed", bar.getTitle());
    }

    public Spigot spigot() {
        return spigot;
    }

    /** The chat-component side of the player (bungeecord-chat components). */
    public class Spigot {
        public void sendMessage(BaseComponent... components) {
            sendMessage(ChatMessageType.CHAT, components);
        }

        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            StringBuilder text = new StringBuilder();
            StringBuilder clicks = new StringBuilder();
            for (BaseComponent c : components) {
                text.append(c.toLegacyText());
                collectClicks(c, clicks);
            }
            String line = text + clicks.toString();
            show(position == ChatMessageType.ACTION_BAR ? "action bar" : "", line);
        }

        // Shows where a click would lead, since a terminal cannot click.
        private void collectClicks(BaseComponent c, StringBuilder out) {
            ClickEvent ce = c.getClickEvent();
            if (ce != null) out.append(" {").append(ce.getAction().name().toLowerCase()).append(": ").append(ce.getValue()).append('}');
            if (c.getExtra() != null) for (BaseComponent e : c.getExtra()) collectClicks(e, out);
        }
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // Sounds do nothing in the stand-in.
    }

    public void playSound(Location location, String sound, float volume, float pitch) {
        // Sounds do nothing in the stand-in.
    }

    public void playSound(Entity entity, Sound sound, float volume, float pitch) {
        // Sounds do nothing in the stand-in.
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ,
                              double extra) {
        // Particles do nothing in the stand-in.
    }

    // ---- commands ----

    /** Runs a command line (no slash) as this player. */
    public boolean performCommand(String command) {
        return Bukkit.getServer().dispatchCommand(this, command);
    }

    // ---- inventory ----

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    /** The open window, or the player's own inventory screen when none is open. */
    public InventoryView getOpenInventory() {
        return openView != null ? openView : ownView;
    }

    /** Opens a window on the inventory; a window already open is closed first (InventoryCloseEvent), as on a server. */
    @Override
    public InventoryView openInventory(Inventory inventory) {
        if (openView != null) closeInventory();
        InventoryView view = new InventoryView(inventory, this.inventory, this);
        openView = view;
        Server s = Bukkit.getServer();
        if (s != null) s.print("[" + name + " opened] ", view.getTitle() + " (" + inventory.getSize() + " slots)");
        return view;
    }

    /** Closes the open window (fires InventoryCloseEvent); the cursor stack goes back to the inventory or is dropped. */
    public void closeInventory() {
        InventoryView view = openView;
        if (view != null) {
            openView = null; // a handler may open the next window
            Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(view));
            Server s = Bukkit.getServer();
            if (s != null) s.print("[" + name + " closed] ", view.getTitle());
        }
        ItemStack leftover = (view != null ? view : ownView).returnCursor();
        if (leftover != null && getWorld() != null) getWorld().dropItem(getLocation(), leftover);
    }

    // ---- state ----

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneak) {
        sneaking = sneak;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    /** Shows the board's sidebar (as it is now). */
    public void setScoreboard(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
        String sidebar = scoreboard == null ? "" : scoreboard.toString();
        show("scoreboard", sidebar.isBlank() ? "(no sidebar)" : sidebar);
    }

    /** Adds experience points (e.g. from a collected experience orb). */
    public void giveExp(int amount) {
        totalExperience += amount;
        show("exp", "+" + amount + " (total " + totalExperience + ")");
    }
}
