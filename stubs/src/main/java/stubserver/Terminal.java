// Stand-in server: the terminal front — one line, one player or console action (host server runtime).
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.TextDisplay;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

import stubserver.plugins.StandInPlugins;

/** Parses and carries out the terminal verbs (see HELP); other lines go to the stand-in plugins' set-up verbs. */
final class Terminal {
    static final String HELP = String.join("\n",
            "/<command>                 run a command as the current player",
            "console <command>          run a command as the console",
            "tab <partial command>      tab completion for the current player (or console)",
            "join <name> [op]           a player joins and becomes the current player",
            "as <name>                  act as another online player",
            "perm <node> [true|false|unset]   grant/revoke a permission of the current player",
            "chat <text>                say something in chat",
            "inv                        the open view and the inventory, with names and lore",
            "click <slot> [left|right|shift|drop]   click a raw slot of the open view (-999 = outside)",
            "drag <slot> <slot>... [right]          drag the cursor stack over raw slots",
            "close                      close the open view",
            "hold <0-8>                 select a hotbar slot",
            "give <material> [amount]   put items into the inventory (like /give)",
            "fish cast|bite|reel        right-click with the rod / a fish bites / right-click to reel",
            "sneak                      toggle sneaking",
            "jump                       jump (moves up with upward velocity)",
            "left | right               click the air with the held item (left at a mob within 3 blocks hits it)",
            "place|break|use <x> <y> <z>  with the held item",
            "drop [all]                 drop one (or all) of the held item",
            "tp <x> <y> <z> [yaw pitch]   move there;  look <yaw> <pitch>   turn",
            "entities [radius]          entities near the current player (with what items and texts show)",
            "biome <name> [radius]      set the biome around the current player (radius 16)",
            "time <ticks>               set the world time;  weather clear|rain|storm",
            "tick [n]                   let n ticks pass (default 1)",
            "stop                       disable the plugins and end",
            "Stand-in plugin verbs: money balance papi region flag claim trust lands-world island privilege mob item",
            "customblock skill bedrock season party (see stubserver.plugins.SetUpCommands)");

    private final StubServer stub;
    private final Fishing fishing = new Fishing();
    private Player current;

    Terminal(StubServer stub) {
        this.stub = stub;
    }

    Player current() {
        if (current != null && !current.isOnline()) current = null;
        return current;
    }

    private Server server() {
        return stub.getServer();
    }

    // ---- output helpers ----

    /** A line for the person at the terminal about a player's action (not something the player is shown). */
    void note(Player p, String text) {
        server().print("[" + p.getName() + " ~] ", text);
    }

    private void say(String text) {
        server().print("", text);
    }

    static String pos(Location l) {
        return String.format(Locale.ROOT, "%.2f %.2f %.2f", l.getX(), l.getY(), l.getZ());
    }

    static String vec(Vector v) {
        return String.format(Locale.ROOT, "(%.2f %.2f %.2f)", v.getX(), v.getY(), v.getZ());
    }

    /** "TYPE xN "name" [lore | lore] {ench level}" without colour codes; "-" for nothing. */
    static String describe(ItemStack item) {
        if (item == null || item.getType().isAir()) return "-";
        StringBuilder b = new StringBuilder(item.getType().name()).append(" x").append(item.getAmount());
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            if (meta.hasDisplayName()) b.append(" \"").append(meta.getDisplayName()).append('"');
            if (meta.hasLore()) b.append(" [").append(String.join(" | ", meta.getLore())).append(']');
            if (meta.hasEnchants()) {
                List<String> en = new ArrayList<>();
                for (Map.Entry<Enchantment, Integer> e : meta.getEnchants().entrySet()) en.add(e.getKey().getName() + " " + e.getValue());
                b.append(" {").append(String.join(", ", en)).append('}');
            }
        }
        return Server.stripColor(b.toString());
    }

    // ---- dispatch ----

    void handle(String raw) {
        String line = raw.strip();
        if (line.isEmpty() || line.startsWith("#")) return;
        if (line.startsWith("/")) {
            command(need(), line.substring(1));
            return;
        }
        String[] a = line.split("\\s+");
        String rest = line.length() > a[0].length() ? line.substring(a[0].length()).strip() : "";
        switch (a[0].toLowerCase(Locale.ROOT)) {
            case "help" -> say(HELP);
            case "console" -> command(server().getConsoleSender(), rest);
            case "tab" -> tab(raw.stripLeading().substring(3).stripLeading());
            case "join" -> join(a[1], a.length > 2 && a[2].equalsIgnoreCase("op"));
            case "as" -> as(a[1]);
            case "perm" -> perm(a);
            case "chat" -> chat(need(), rest);
            case "inv" -> inv(need());
            case "click" -> click(need(), a);
            case "drag" -> drag(need(), a);
            case "close" -> need().closeInventory();
            case "hold" -> hold(need(), Integer.parseInt(a[1]));
            case "give" -> give(need(), a);
            case "fish" -> fish(need(), a[1].toLowerCase(Locale.ROOT));
            case "sneak" -> sneak(need());
            case "jump" -> jump(need());
            case "left" -> airClick(need(), Action.LEFT_CLICK_AIR);
            case "right" -> airClick(need(), Action.RIGHT_CLICK_AIR);
            case "place", "break", "use" -> block(need(), a[0].toLowerCase(Locale.ROOT), a);
            case "drop" -> drop(need(), a.length > 1 && a[1].equalsIgnoreCase("all"));
            case "tp" -> tp(need(), a);
            case "look" -> look(need(), a);
            case "entities" -> entities(need(), a.length > 1 ? Double.parseDouble(a[1]) : 10);
            case "biome" -> biome(need(), a);
            case "time" -> world().setTime(Long.parseLong(a[1]));
            case "weather" -> weather(a[1].toLowerCase(Locale.ROOT));
            case "tick" -> {
                int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
                for (int i = 0; i < n; i++) stub.tick();
            }
            case "stop" -> stub.requestStop();
            default -> {
                if (!StandInPlugins.command(current(), line)) say("Unknown verb: " + a[0] + " (type help)");
            }
        }
    }

    /** The current player; IllegalStateException (printed) when nobody joined. */
    private Player need() {
        Player p = current();
        if (p == null) throw new IllegalStateException("no current player: join <name> first");
        return p;
    }

    private World world() {
        Player p = current();
        return p != null ? p.getWorld() : Worlds.main();
    }

    // ---- commands, chat, players ----

    /** Runs a command line as the sender; an exception is logged and the sender told, as on a server. */
    private void command(CommandSender sender, String line) {
        try {
            server().dispatchCommand(sender, line);
        } catch (CommandException e) {
            sender.sendMessage("§cAn internal error occurred while attempting to perform this command");
            System.out.println("[SEVERE] " + e.getMessage());
            e.getCause().printStackTrace(System.out);
        }
    }

    private void tab(String line) {
        CommandSender sender = current() != null ? current() : server().getConsoleSender();
        String l = line.startsWith("/") ? line.substring(1) : line;
        say("[tab] " + String.join(", ", server().tabComplete(sender, l)));
    }

    private void join(String name, boolean op) {
        Player online = server().getPlayerExact(name);
        if (online != null) {
            current = online;
            say(name + " is already online; acting as " + name);
            return;
        }
        Location spawn = Worlds.spawn();
        Player p = new Player(name, Server.offlineUuid(name), spawn);
        p.setOp(op);
        server().addPlayer(p);
        spawn.getWorld().addEntity(p);
        current = p;
        Bukkit.getPluginManager().callEvent(new PlayerJoinEvent(p));
        // Handlers cannot change the join message here, because a fixed line is broadcast; a
        // Bukkit server broadcasts whatever join message the PlayerJoinEvent ends with.
        server().broadcastMessage("§e" + name + " joined the game");
    }

    private void as(String name) {
        Player p = server().getPlayerExact(name);
        if (p == null) say(name + " is not online");
        else current = p;
    }

    private void perm(String[] a) {
        Player p = need();
        String value = a.length > 2 ? a[2].toLowerCase(Locale.ROOT) : "true";
        if (value.equals("unset")) p.unsetPermission(a[1]);
        else p.setPermission(a[1], Boolean.parseBoolean(value));
        note(p, a[1] + " = " + p.hasPermission(a[1]));
    }

    private void chat(Player p, String text) {
        AsyncPlayerChatEvent e = new AsyncPlayerChatEvent(true, p, text, new HashSet<>(server().getOnlinePlayers()));
        Bukkit.getPluginManager().callEvent(e);
        if (e.isCancelled()) return;
        // The shown line ignores the event's format and uses the plain name. A Bukkit server
        // instead formats the line with the event's format string, display name and message. Here
        // the event is also fired on the calling thread, not asynchronously.
        String shown = "<" + p.getName() + "> " + e.getMessage();
        for (Player r : e.getRecipients()) r.sendMessage(shown);
        server().getConsoleSender().sendMessage(shown);
    }

    // ---- inventory ----

    private void inv(Player p) {
        InventoryView view = p.getOpenInventory();
        boolean own = view.getTopInventory().getType() == InventoryType.CRAFTING;
        int topSize = own ? 0 : view.getTopInventory().getSize();
        String prefix = "[" + p.getName() + " inv] ";
        if (!own) server().print(prefix, "view \"" + view.getTitle() + "\" (" + topSize + " slots; raw 0-" + (topSize - 1) + ")");
        else server().print(prefix, "no view open (own inventory screen: raw 9-35 main, 36-44 hotbar, 45 off hand)");
        for (int raw = 0; raw < view.countSlots(); raw++) {
            ItemStack it = view.getItem(raw);
            if (it == null || it.getType().isAir()) continue;
            String where = raw < topSize ? "top" : "inv " + view.convertSlot(raw);
            server().print(prefix, "  " + raw + " (" + where + "): " + describe(it));
        }
        server().print(prefix, "held slot " + p.getInventory().getHeldItemSlot() + ": "
                + describe(p.getInventory().getItemInMainHand()) + "; cursor: " + describe(view.getCursor()));
    }

    private void click(Player p, String[] a) {
        InventoryView view = p.getOpenInventory();
        int raw = Integer.parseInt(a[1]);
        if (raw != InventoryView.OUTSIDE && (raw < 0 || raw >= view.countSlots())) {
            note(p, "no raw slot " + raw + " in this view (0-" + (view.countSlots() - 1) + ", -999 outside)");
            return;
        }
        String kind = a.length > 2 ? a[2].toLowerCase(Locale.ROOT) : "left";
        ClickType type = switch (kind) {
            case "right" -> ClickType.RIGHT;
            case "shift" -> ClickType.SHIFT_LEFT;
            case "drop" -> ClickType.DROP;
            default -> ClickType.LEFT;
        };
        InventoryClickEvent e = new InventoryClickEvent(view, raw, type);
        Bukkit.getPluginManager().callEvent(e);
        if (e.isCancelled()) {
            note(p, "click " + raw + " " + kind + ": cancelled");
            return;
        }
        if (p.getOpenInventory() != view) return; // a handler closed or replaced the view
        if (raw == InventoryView.OUTSIDE) {
            if (type != ClickType.DROP) throwItem(p, view.dropCursor(type == ClickType.RIGHT));
        } else if (type == ClickType.DROP) {
            ItemStack it = view.getItem(raw);
            if (it != null && !it.getType().isAir()) {
                ItemStack one = it.clone();
                one.setAmount(1);
                if (it.getAmount() > 1) {
                    ItemStack left = it.clone();
                    left.setAmount(it.getAmount() - 1);
                    view.setItem(raw, left);
                } else {
                    view.setItem(raw, null);
                }
                throwItem(p, one);
            }
        } else if (type == ClickType.RIGHT) {
            view.rightClick(raw);
        } else if (type.isShiftClick()) {
            view.shiftClick(raw);
        } else {
            view.leftClick(raw);
        }
        note(p, "click " + raw + " " + kind + ": done; cursor: " + describe(view.getCursor()));
    }

    private void drag(Player p, String[] a) {
        InventoryView view = p.getOpenInventory();
        boolean right = a[a.length - 1].equalsIgnoreCase("right");
        List<Integer> slots = new ArrayList<>();
        for (String s : Arrays.copyOfRange(a, 1, a.length)) {
            if (s.equalsIgnoreCase("right") || s.equalsIgnoreCase("left")) continue;
            slots.add(Integer.parseInt(s));
        }
        InventoryView.DragResult plan = view.planDrag(slots, right);
        if (plan.getNewItems().isEmpty()) {
            note(p, "nothing to drag (cursor: " + describe(view.getCursor()) + ")");
            return;
        }
        InventoryDragEvent e = new InventoryDragEvent(view, plan.getCursor(), plan.getNewItems());
        Bukkit.getPluginManager().callEvent(e);
        if (e.isCancelled()) {
            note(p, "drag " + e.getRawSlots() + ": cancelled");
            return;
        }
        if (p.getOpenInventory() != view) return;
        view.applyDrag(e.getNewItems(), e.getCursor());
        note(p, "drag " + e.getRawSlots() + ": done; cursor: " + describe(view.getCursor()));
    }

    private void hold(Player p, int slot) {
        // No PlayerItemHeldEvent is fired here, unlike on a Bukkit server, so handlers can neither
        // see nor cancel the change of hotbar slot.
        p.getInventory().setHeldItemSlot(slot);
        note(p, "holding slot " + slot + ": " + describe(p.getInventory().getItemInMainHand()));
    }

    private void give(Player p, String[] a) {
        Material m = Material.getMaterial(a[1].toUpperCase(Locale.ROOT));
        if (m == null || !isItem(m)) {
            note(p, "unknown item " + a[1]);
            return;
        }
        int amount = a.length > 2 ? Integer.parseInt(a[2]) : 1;
        while (amount > 0) {
            int n = Math.min(amount, m.getMaxStackSize());
            amount -= n;
            for (ItemStack left : p.getInventory().addItem(new ItemStack(m, n)).values()) p.getWorld().dropItem(p.getLocation(), left);
        }
        note(p, "got " + a[1].toUpperCase(Locale.ROOT) + (a.length > 2 ? " x" + a[2] : ""));
    }

    /** Whether a material exists as an item (not air, not a liquid block). */
    private static boolean isItem(Material m) {
        return !m.isAir() && m != Material.WATER && m != Material.LAVA;
    }

    /** Throws a stack from the player's eyes the way they look (a dropped or thrown-out item). */
    private Item throwItem(Player p, ItemStack stack) {
        if (stack == null || stack.getType().isAir()) return null;
        Location eye = p.getEyeLocation().subtract(0, 0.3, 0);
        Item item = p.getWorld().dropItem(eye, stack);
        item.setVelocity(eye.getDirection().multiply(0.3).add(new Vector(0, 0.1, 0)));
        item.setPickupDelay(40);
        return item;
    }

    // ---- world actions ----

    private void fish(Player p, String what) {
        EquipmentSlot hand = Fishing.rodHand(p);
        if (hand == null) {
            note(p, "not holding a fishing rod (give fishing_rod, hold <slot>)");
            return;
        }
        if (what.equals("bite")) {
            fishing.bite(p, hand, this);
            return;
        }
        boolean out = fishing.hook(p) != null;
        if (what.equals("cast") && out) {
            note(p, "a hook is already out (fish reel)");
            return;
        }
        if (what.equals("reel") && !out) {
            note(p, "no hook out (fish cast)");
            return;
        }
        if (!what.equals("cast") && !what.equals("reel")) {
            note(p, "fish cast|bite|reel");
            return;
        }
        useRod(p, hand);
    }

    /** A right click with the rod: the interact event, then a cast or a reel unless it was cancelled. */
    private void useRod(Player p, EquipmentSlot hand) {
        ItemStack rod = hand == EquipmentSlot.HAND ? p.getInventory().getItemInMainHand() : p.getInventory().getItemInOffHand();
        PlayerInteractEvent e = new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, rod, null, hand);
        Bukkit.getPluginManager().callEvent(e);
        if (e.isCancelled()) {
            note(p, "right click cancelled");
            return;
        }
        if (fishing.hook(p) == null) fishing.cast(p, hand, this);
        else fishing.reel(p, hand, this);
    }

    /**
     * A click at the air; with an empty hand the event comes pre-cancelled, as on a server. A left click at a living
     * entity within 3 blocks is a hit instead (EntityDamageEvent).
     */
    private void airClick(Player p, Action action) {
        ItemStack held = p.getInventory().getItemInMainHand();
        if (action == Action.LEFT_CLICK_AIR) {
            Location eye = p.getEyeLocation();
            RayTraceResult r = p.getWorld().rayTraceEntities(eye, eye.getDirection(), 3,
                    e -> e instanceof LivingEntity && !e.equals(p));
            if (r != null && r.getHitEntity() != null) {
                Entity target = r.getHitEntity();
                // A plain EntityDamageEvent with a fixed 1.0, no damager, and no damage applied to
                // the target. A Bukkit server fires EntityDamageByEntityEvent for a player's
                // attack and then hurts the entity.
                EntityDamageEvent e = new EntityDamageEvent(target, EntityDamageEvent.DamageCause.ENTITY_ATTACK, 1.0);
                Bukkit.getPluginManager().callEvent(e);
                note(p, "hit " + target.getName() + (e.isCancelled() ? " (cancelled)" : ""));
                return;
            }
        }
        boolean empty = held.getType().isAir();
        if (action == Action.RIGHT_CLICK_AIR && held.getType() == Material.FISHING_ROD) {
            useRod(p, EquipmentSlot.HAND);
            return;
        }
        PlayerInteractEvent e = new PlayerInteractEvent(p, action, empty ? null : held, null, EquipmentSlot.HAND);
        if (empty) e.setCancelled(true);
        Bukkit.getPluginManager().callEvent(e);
    }

    private void sneak(Player p) {
        PlayerToggleSneakEvent e = new PlayerToggleSneakEvent(p, !p.isSneaking());
        Bukkit.getPluginManager().callEvent(e);
        if (!e.isCancelled()) p.setSneaking(e.isSneaking());
        note(p, p.isSneaking() ? "sneaking" : "standing");
    }

    private void jump(Player p) {
        Location from = p.getLocation();
        Location to = from.clone().add(0, 0.42, 0);
        p.setVelocity(new Vector(0, 0.42, 0));
        // The player never actually moves, and a cancelled event changes nothing here. On a Bukkit
        // server the location changes, and a cancelled move sets the player back.
        Bukkit.getPluginManager().callEvent(new PlayerMoveEvent(p, from, to));
        p.setVelocity(new Vector());
        note(p, "jumped");
    }

    private void block(Player p, String verb, String[] a) {
        World w = p.getWorld();
        Block b = w.getBlockAt(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
        ItemStack held = p.getInventory().getItemInMainHand();
        ItemStack item = held.getType().isAir() ? null : held;
        switch (verb) {
            case "use" -> {
                PlayerInteractEvent e = new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, item, b, EquipmentSlot.HAND);
                Bukkit.getPluginManager().callEvent(e);
                note(p, "used " + b.getType() + (e.isCancelled() ? " (cancelled)" : ""));
            }
            case "break" -> {
                if (b.getType().isAir()) {
                    note(p, "nothing to break there");
                    return;
                }
                PlayerInteractEvent click = new PlayerInteractEvent(p, Action.LEFT_CLICK_BLOCK, item, b, EquipmentSlot.HAND);
                Bukkit.getPluginManager().callEvent(click);
                if (click.isCancelled()) {
                    note(p, "left click cancelled");
                    return;
                }
                BlockBreakEvent e = new BlockBreakEvent(b, p);
                Bukkit.getPluginManager().callEvent(e);
                if (e.isCancelled()) {
                    note(p, "break cancelled");
                    return;
                }
                Material m = b.getType();
                b.setType(Material.AIR);
                if (e.isDropItems() && p.getGameMode() != GameMode.CREATIVE && isItem(m)) {
                    // The drop is always one item of the block's own material, whatever tool is
                    // held. A Bukkit server uses the block's loot for the held tool and wears the
                    // tool down.
                    w.dropItem(b.getLocation().add(0.5, 0.5, 0.5), new ItemStack(m));
                }
                note(p, "broke " + m);
            }
            default -> place(p, b, held);
        }
    }

    private void place(Player p, Block b, ItemStack held) {
        Material m = held.getType();
        if (m.isAir() || !m.isBlock()) {
            note(p, "the held item is not a block: " + describe(held));
            return;
        }
        if (!b.getType().isAir() && b.getType() != Material.WATER && b.getType() != Material.LAVA) {
            note(p, "there is " + b.getType() + " already");
            return;
        }
        // Placement is always against the block below, unlike a Bukkit server, where the
        // placed-against block is the one whose face was clicked.
        Block against = b.getRelative(0, -1, 0);
        PlayerInteractEvent click = new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, held, against, EquipmentSlot.HAND);
        Bukkit.getPluginManager().callEvent(click);
        if (click.isCancelled()) {
            note(p, "right click cancelled");
            return;
        }
        BlockData old = b.getBlockData();
        b.setType(m);
        BlockPlaceEvent e = new BlockPlaceEvent(b, against, held, p);
        Bukkit.getPluginManager().callEvent(e);
        if (e.isCancelled()) {
            b.setBlockData(old);
            note(p, "place cancelled");
            return;
        }
        if (p.getGameMode() != GameMode.CREATIVE) {
            ItemStack left = held.clone();
            left.setAmount(held.getAmount() - 1);
            p.getInventory().setItemInMainHand(left.getAmount() > 0 ? left : null);
        }
        note(p, "placed " + m + " at " + b.getX() + " " + b.getY() + " " + b.getZ());
    }

    private void drop(Player p, boolean all) {
        ItemStack held = p.getInventory().getItemInMainHand();
        if (held.getType().isAir()) {
            note(p, "nothing in hand");
            return;
        }
        int n = all ? held.getAmount() : 1;
        ItemStack out = held.clone();
        out.setAmount(n);
        ItemStack left = held.clone();
        left.setAmount(held.getAmount() - n);
        p.getInventory().setItemInMainHand(left.getAmount() > 0 ? left : null);
        Item item = throwItem(p, out);
        PlayerDropItemEvent e = new PlayerDropItemEvent(p, item);
        Bukkit.getPluginManager().callEvent(e);
        if (e.isCancelled()) {
            item.remove();
            p.getInventory().setItemInMainHand(held);
            note(p, "drop cancelled");
            return;
        }
        note(p, "dropped " + describe(out) + " at " + pos(item.getLocation()));
    }

    /** Moves the player (PlayerMoveEvent first; cancelled = stays). */
    private void move(Player p, Location to) {
        PlayerMoveEvent e = new PlayerMoveEvent(p, p.getLocation(), to);
        Bukkit.getPluginManager().callEvent(e);
        if (e.isCancelled()) {
            note(p, "move cancelled");
            return;
        }
        p.teleport(to);
        note(p, "at " + pos(to) + " yaw " + to.getYaw() + " pitch " + to.getPitch());
    }

    private void tp(Player p, String[] a) {
        Location l = p.getLocation();
        Location to = new Location(p.getWorld(), Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]),
                a.length > 5 ? Float.parseFloat(a[4]) : l.getYaw(), a.length > 5 ? Float.parseFloat(a[5]) : l.getPitch());
        // A teleport of any distance is announced only through PlayerMoveEvent here; a Bukkit
        // server announces a teleport with PlayerTeleportEvent.
        move(p, to);
    }

    private void look(Player p, String[] a) {
        Location to = p.getLocation();
        to.setYaw(Float.parseFloat(a[1]));
        to.setPitch(Float.parseFloat(a[2]));
        move(p, to);
    }

    private void entities(Player p, double r) {
        for (Entity e : p.getWorld().getNearbyEntities(p.getLocation(), r, r, r)) {
            if (e == p) continue;
            String extra = e instanceof Item i ? " " + describe(i.getItemStack())
                    : e instanceof TextDisplay t && t.getText() != null
                    ? " \"" + Server.stripColor(t.getText()).replace("\n", " | ") + "\"" : "";
            note(p, e.getType() + " " + e.getName() + " at " + pos(e.getLocation()) + extra);
        }
    }

    private void biome(Player p, String[] a) {
        Biome biome = Biome.valueOf(a[1].toUpperCase(Locale.ROOT));
        int r = a.length > 2 ? Integer.parseInt(a[2]) : 16;
        Location l = p.getLocation();
        for (int x = l.getBlockX() - r; x <= l.getBlockX() + r; x++) {
            for (int z = l.getBlockZ() - r; z <= l.getBlockZ() + r; z++) p.getWorld().setBiome(x, l.getBlockY(), z, biome);
        }
        note(p, "biome " + biome + " within " + r + " blocks");
    }

    private void weather(String kind) {
        World w = world();
        w.setStorm(!kind.equals("clear"));
        w.setThundering(kind.equals("storm"));
        say("weather " + kind);
    }
}
