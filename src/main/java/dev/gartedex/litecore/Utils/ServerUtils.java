/*
 * Gathers server-side helpers: item delivery and flags, entity targeting, chunk checks, sound and
 * particle playback from compact text specs, debug printouts of item data as click-to-copy
 * messages, and a command runner. The command runner fills %...% placeholders from a supplied map,
 * PlaceholderAPI or random generators, then routes the text by its prefix to the player, all
 * online players, the player's own command, or the console. Logging and the world and permission
 * checks read shared LiteCore state.
 */
package dev.gartedex.litecore.Utils;

import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.managers.ColorManager;
import dev.gartedex.litecore.managers.LiteLocation;
import dev.gartedex.litecore.managers.MessageManager;
import dev.gartedex.litecore.plugins.PlaceholderAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.profile.PlayerProfile;
import org.bukkit.profile.PlayerTextures;
import org.bukkit.util.RayTraceResult;

public class ServerUtils {

    /**
     * Tags the item with the boolean key block_place through NBTUtils; is_block_place reads it
     * back as false when it is absent.
     */
    public static void block_place(ItemStack item) {
        NBTUtils.setNbtBoolean(item, true, "block_place");
    }
    public static boolean is_block_place(ItemStack item) {
        return NBTUtils.readNbtBoolean(item, "block_place");
    }

    public static void give_item(Player player, ItemStack item, boolean drop) {
        // addItem returns the stacks that did not fit; with drop false those leftovers are neither
        // added nor dropped.
        Map<Integer, ItemStack> map = player.getInventory().addItem(item);
        if (drop) {
            for (Map.Entry<Integer, ItemStack> entry : map.entrySet()) {
                World world = player.getWorld();
                world.dropItem(player.getLocation(), entry.getValue());
            }
        }
    }


    public static UUID getTargetEntityUUID(Player player, boolean print) {
        // Traces up to 5 blocks from the eyes along the view direction; the filter skips the
        // player, whose own hitbox the ray starts inside.
        RayTraceResult r = player.getWorld().rayTraceEntities(player.getEyeLocation(), player.getEyeLocation().getDirection(), 5, candidate -> {
            return !candidate.getUniqueId().equals(player.getUniqueId());
        });
        UUID uuid = null;
        if (r != null) {
            Entity entity = r.getHitEntity();
            if (entity != null) {
                uuid = entity.getUniqueId();
            }
        }
        // When print is set the player gets the literal text null, or a message whose click copies
        // the UUID.
        if (print) {
            if (uuid == null) {
                MessageManager.sendMessage(player, "null");
            } else {
                MessageManager.sendClickCopyMessage(player, "[Entity UUID]", uuid.toString(), uuid.toString());
            }
        }
        return uuid;
    }
    public static boolean is_chunk_loaded(Location location) {
        // Shifting right by 4 floors a block coordinate to a chunk coordinate: x 31 gives 1, x -1
        // gives -1.
        int chunkX = location.getBlockX() >> 4;
        int chunkZ = location.getBlockZ() >> 4;
        World world = location.getWorld();
        if (world == null) return false;
        return location.getWorld().isChunkLoaded(chunkX, chunkZ);
    }
    public static boolean is_chunk_loaded(LiteLocation location) {
        int chunkX = location.getX() >> 4;
        int chunkZ = location.getZ() >> 4;
        // Resolves the world from location.world; an unknown world counts as not loaded.
        World world = Bukkit.getWorld(location.world);
        if (world == null) return false;
        return world.isChunkLoaded(chunkX, chunkZ);
    }
    /**
     * sound is either NAME, played at volume 0.3 and pitch 1, or NAME:volume:pitch with both
     * numbers present. A given player hears it alone; with null it plays in the location's world.
     * An unknown NAME makes valueOf throw.
     */
    public static void playSound(@Nullable Player player, Location location, String sound) {
        if (sound.contains(":")) {
            String[] args = sound.split(":");
            Sound s = Sound.valueOf(args[0]);
            if (player != null) {
                player.playSound(location, s, Float.parseFloat(args[1]), Float.parseFloat(args[2]));
            } else {
                location.getWorld().playSound(location, s, Float.parseFloat(args[1]), Float.parseFloat(args[2]));
            }
        } else {
            Sound s = Sound.valueOf(sound);
            if (player != null) {
                player.playSound(location, s, 0.3f, 1);
            } else {
                location.getWorld().playSound(location, s, 0.3f, 1);
            }
        }
    }
    /**
     * particle is NAME, NAME:count or NAME:count:x:y:z, such as FLAME:10:1:0.2:1. An unknown name
     * is logged and replaced by COMPOSTER; count defaults to 20, offsets to 0.5, and speed is
     * always 0.1.
     */
    public static void playParticle(@Nullable Player player, Location location, String particle) {
        String[] args = particle.split(":");
        Particle p = Particle.COMPOSTER;
        try {
            p = Particle.valueOf(args[0]);
        } catch (Exception e) {
            log(Level.WARNING, "Not found particle: " + args[0]);
            e.printStackTrace();
        }
        int num = 20;
        float x = 0.5f;
        float y = 0.5f;
        float z = 0.5f;
        float speed = 0.1f;
        if (args.length > 1) num = Integer.parseInt(args[1]);
        // Offsets are read only when all three are given; a four-part spec leaves them at 0.5.
        if (args.length > 4) {
            x = Float.parseFloat(args[2]);
            y = Float.parseFloat(args[3]);
            z = Float.parseFloat(args[4]);
        }
        if (player != null) {
            player.spawnParticle(p, location, num, x, y, z, speed);
        } else {
            location.getWorld().spawnParticle(p, location, num, x, y, z, speed);
        }
    }
    /**
     * Runs each command in list order, with the same dataMap and player.
     */
    public static void runCommand(List<String> commands, Map<String, String> dataMap, Player player) {
        for (String cmd : commands) {
            runCommand(cmd, dataMap, player);
        }
    }

    public static void printItemData(Player player, ItemStack item) {
        // Serializes a one-item copy so the copied data does not carry the stack size; the meta is
        // still read from the original item.
        ItemStack is = new ItemStack(item);
        is.setAmount(1);
        ItemMeta meta = item.getItemMeta();
        String data = Base64Utils.itemStackToBase64(is);
        // Each message's click copies a quoted "key":"value" fragment rather than the bare value.
        MessageManager.sendClickCopyMessage(player, LiteCore.core_plugin_prefix.replace("%msg%", "Data: §b[CLICK_TO_COPY_DATA]"), "[CLICK_TO_COPY_DATA]", "\"data\":\"" + data + "\"");
        String type = item.getType().name();
        MessageManager.sendClickCopyMessage(player, LiteCore.core_plugin_prefix.replace("%msg%", "Material: §b" + type), type, "\"material\":\"" + type + "\"");
        // An item without meta, such as an empty hand, has no name or model to show.
        if (meta == null) return;
        if (meta.hasDisplayName()) {
            String display_name = meta.getDisplayName();
            MessageManager.sendClickCopyMessage(player, LiteCore.core_plugin_prefix.replace("%msg%", "Display Name: §b" + display_name), display_name, "\"display_name\":\"" + display_name + "\"");
        }
        if (meta.hasCustomModelData()) {
            String id = String.valueOf(meta.getCustomModelData());
            MessageManager.sendClickCopyMessage(player, LiteCore.core_plugin_prefix.replace("%msg%", "Custom model data: §b" + id), id, "\"custom_model_data\":\"" + id + "\"");
        }
    }
    public static void printNbtData(Player player, ItemStack item) {
        ItemStack is = new ItemStack(item);
        is.setAmount(1);
        if (item.getItemMeta() == null) return;
        // The click copies the meta's toString text.
        String data = item.getItemMeta().toString();
        String msg = LiteCore.core_plugin_prefix.replace("%msg%", "§7[CLICK_TO_COPY_DATA]");
        MessageManager.sendClickCopyMessage(player, msg, "[CLICK_TO_COPY_DATA]", data);
    }
    /**
     * Does nothing unless the item is a skull with an owner profile and skin; the textures host
     * prefix is stripped so only the remaining texture part is copied.
     */
    public static void printHeadUrl(Player player, ItemStack item) {
        ItemStack is = new ItemStack(item);
        ItemMeta im = is.getItemMeta();
        if (im == null) return;
        String data = "";
        if (im instanceof SkullMeta meta) {
            PlayerProfile profile = meta.getOwnerProfile();
            if (profile == null) return;
            PlayerTextures texture = meta.getOwnerProfile().getTextures();
            if (texture.getSkin() == null) return;
            data = texture.getSkin().toString().replace("http://textures.minecraft.net/texture/", "");
            if (data.isEmpty()) return;
            String msg = "§f[LiteCore] §7[CLICK_TO_COPY_DATA]";
            MessageManager.sendClickCopyMessage(player, msg, "[CLICK_TO_COPY_DATA]", data);
        }

    }
    /**
     * Same as the ItemStack overload, for a caller that already holds the SkullMeta.
     */
    public static void printHeadUrl(Player player, SkullMeta meta) {
        String data = "";
        PlayerProfile profile = meta.getOwnerProfile();
        if (profile == null) return;
        PlayerTextures texture = meta.getOwnerProfile().getTextures();
        if (texture.getSkin() == null) return;
        data = texture.getSkin().toString().replace("http://textures.minecraft.net/texture/", "");
        if (data.isEmpty()) return;
        String msg = "§f[LiteCore] §7[CLICK_TO_COPY_DATA]";
        MessageManager.sendClickCopyMessage(player, msg, "[CLICK_TO_COPY_DATA]", data);
    }


    public static void runCommand(String command, Map<String, String> dataMap, Player player) {
        // With no map but a player, %player_name% is the only placeholder filled from the map.
        if (dataMap == null && player != null) {
            dataMap = new HashMap<>();
            dataMap.put("%player_name%", player.getName());
        }
        if (command.startsWith("/")) {
            command = command.substring(1);
        }
        command = ColorManager.setMultiplyHexColor(command);
        // Placeholders are %name% with no spaces inside; the lazy match stops at the nearest
        // closing %.
        String regex = "%([^ ]*?)%";
        Pattern pattern = Pattern.compile(regex);
        // The matcher scans the command as it was before any replacement, so text inserted by a
        // replacement is not rescanned, and replacing a match already filled in earlier changes
        // nothing.
        Matcher matcher = pattern.matcher(command);

        while (matcher.find()) {
            String match = matcher.group(1);
            String putData = dataMap != null ? dataMap.get("%" + match + "%") : null;
            if (putData != null) {
                command = command.replace("%" + match + "%", putData);
            } else if (player != null) {
                // A key missing from the map makes PlaceholderAPI parse the whole command, not
                // just this match.
                command = PlaceholderAPI.parse(player, command);
            }

            // %random_1_10% becomes an integer from 1 to 10; with fewer than three parts it is
            // logged and left in place.
            if (match.startsWith("random_")) {
                String[] args = match.split("_");
                if (args.length < 3) {
                    log(Level.WARNING, match + " bad args");
                    continue;
                }
                int min = Integer.parseInt(args[1]);
                int max = Integer.parseInt(args[2]);
                command = command.replace("%" + match + "%", String.valueOf(RandomUtils.getRandomInt(min, max)));
            }
            if (match.startsWith("randomlist_")) {
                String[] args = match.split("_");
                Random random = new Random();
                // Index 0 is the word randomlist, so the draw skips it: %randomlist_a_b_c% splits
                // into four parts and nextInt(3) + 1 picks a, b or c.
                int randomIndex = random.nextInt(args.length - 1) + 1;
                String randomElement = args[randomIndex];
                command = command.replace("%" + match + "%", randomElement);
            }

        }
        // close_inventory, message and @ call the player directly and so need a non-null player;
        // text with none of the prefixes runs as the console.
        if (command.startsWith("close_inventory")) {
            player.closeInventory();
            return;
        }
        if (command.startsWith("plugin_message")) {
            command = command.replace("plugin_message ", "");
            MessageManager.sendMessage(player, command);
            return;
        }
        if (command.startsWith("message")) {
            command = command.replace("message ", "");
            player.sendMessage(command);
            return;
        }

        if (command.startsWith("server_message")) {
            command = command.replace("server_message ", "");
            for (Player p : Bukkit.getOnlinePlayers()) {
                p.sendMessage(command);
            }
            return;
        }
        // @ runs the rest as the player, under the player's own permissions.
        if (command.startsWith("@")) {
            String commandToRun = command.substring(1);
            player.performCommand(commandToRun);
            return;
        }
        Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), command);
    }

    public static void log(Level level, String text) {
        LiteCore.plugin.getLogger().log(level, text);
    }

    /**
     * A null list allows every world; an empty list allows none.
     */
    public static boolean is_white_list_world(String name) {
        List<String> list = LiteCore.config.core.world_white_list;
        if (list == null) return true;
        return list.contains(name);
    }
    /**
     * Every listed permission is required; an empty list grants access.
     */
    public static boolean has_permission(List<String> permissions, Player player) {
        for (String permission : permissions) {
            if (!player.hasPermission(permission)) return false;
        }
        return true;
    }
}
