/*
 * Plugin entry point that keeps the loaded configuration and the live fishing state in public
 * static maps used across the plugin. onEnable creates the LiteCore instance and loads
 * configuration through ConfigManager. It then registers both event listeners and one command per
 * configured prefix, which only works once config is loaded. It also registers an optional
 * PlaceholderAPI expansion and a repeating task that removes stray tagged display entities near
 * players. get_category resolves which category applies at a location for a given area type.
 */
package dev.gartedex.liteFish;

import dev.gartedex.liteFish.commands.CommandCreate;
import dev.gartedex.liteFish.commands.Commands;
import dev.gartedex.liteFish.data.Config;
import dev.gartedex.liteFish.data.active.Spot;
import dev.gartedex.liteFish.data.active.Trap;
import dev.gartedex.liteFish.data.configs.Bait;
import dev.gartedex.liteFish.data.configs.Category;
import dev.gartedex.liteFish.data.configs.CustomRod;
import dev.gartedex.liteFish.data.configs.DropConfig;
import dev.gartedex.liteFish.data.configs.Enchantment;
import dev.gartedex.liteFish.data.configs.Modificator;
import dev.gartedex.liteFish.data.configs.SpotConfig;
import dev.gartedex.liteFish.data.configs.TrapConfig;
import dev.gartedex.liteFish.data.configs.TypeArea;
import dev.gartedex.liteFish.data.configs.weight.WeightConfig;
import dev.gartedex.liteFish.data.configs.weight.aquarium.Aquarium;
import dev.gartedex.liteFish.data.configs.weight.aquarium.AquariumConfig;
import dev.gartedex.liteFish.data.leaderboard.Leaderboard;
import dev.gartedex.liteFish.data.players.PlayerProfile;
import dev.gartedex.liteFish.events.AquariumEvents;
import dev.gartedex.liteFish.events.Events;
import dev.gartedex.liteFish.managers.ConfigManager;
import dev.gartedex.liteFish.managers.PapiExpansion;
import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.managers.display.DisplayEntry;
import dev.gartedex.litecore.plugins.regions.RegionProvider;
import dev.gartedex.litecore.plugins.regions.WorldGuardManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentSkipListMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.Player;
import org.bukkit.entity.TextDisplay;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.BoundingBox;

public final class LiteFish extends JavaPlugin {
    
    public static LiteCore core;
    public static Config config;
    /**
     * Skip-list maps keep their String keys in natural order, so iterating them visits
     * configurations alphabetically by key rather than in load order.
     */
    public static ConcurrentSkipListMap<String, Category> categories = new ConcurrentSkipListMap<>();
    public static ConcurrentSkipListMap<String, Category> lava_categories = new ConcurrentSkipListMap<>();
    public static ConcurrentSkipListMap<String, Category> void_categories = new ConcurrentSkipListMap<>();
    
    public static ConcurrentSkipListMap<String, TrapConfig> trap_configs = new ConcurrentSkipListMap<>();
    public static ConcurrentSkipListMap<String, SpotConfig> spot_configs = new ConcurrentSkipListMap<>();
    public static Map<String, DropConfig> cache_drop = new HashMap<>();
    /**
     * Each single call on these synchronized LinkedHashMaps is locked and iteration follows
     * insertion order, but iterating them still needs a synchronized block on the map itself.
     */
    public static Map<String, Bait> baits = Collections.synchronizedMap(new LinkedHashMap<>());
    public static Map<String, Modificator> modificators = Collections.synchronizedMap(new LinkedHashMap<>());
    public static Map<String, Enchantment> enchantments = Collections.synchronizedMap(new LinkedHashMap<>());
    public static Map<String, CustomRod> rods = Collections.synchronizedMap(new LinkedHashMap<>());
    
    public static Map<String, Trap> traps = Collections.synchronizedMap(new LinkedHashMap<>());
    /**
     * Active spots are keyed by their BoundingBox, so looking one up needs a box equal to the
     * stored one.
     */
    public static Map<BoundingBox, Spot> spots = Collections.synchronizedMap(new LinkedHashMap<>());
    
    public static Map<UUID, PlayerProfile> players = Collections.synchronizedMap(new LinkedHashMap<>());
    
    public static Leaderboard leaderboard;
    
    public static WeightConfig weight_config;
    
    public static Map<String, AquariumConfig> aquariums_config = new HashMap<>();
    public static Map<String, Aquarium> aquariums = new HashMap<>();

    @Override
    public void onEnable() {
        core = new LiteCore(this);
        ConfigManager.load();
        getServer().getPluginManager().registerEvents(new Events(), this);
        getServer().getPluginManager().registerEvents(new AquariumEvents(), this);
        // Each prefix gets its own Commands instance, and an empty prefix list registers no
        // commands at all.
        for (String prefix : config.command_prefix) {CommandCreate.register_command(prefix, new Commands());}
        CommandCreate.register_permissions();
        
        // The expansion is registered only when PlaceholderAPI is installed, so the plugin still
        // enables without it.
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {new PapiExpansion().register();}
        
        // Runs at once and then every 60 ticks, which is 3 seconds at the normal 20 ticks per
        // second.
        new BukkitRunnable() {
            @Override
            public void run() {
                // The key is namespaced to LiteCore.plugin rather than this plugin, so it matches
                // tags written under that namespace.
                NamespacedKey key = new NamespacedKey(LiteCore.plugin, "lite_display");
                for (Player player : Bukkit.getOnlinePlayers()) {
                    // The 10, 10, 10 arguments are half-extents, so each player is scanned in a 20
                    // by 20 by 20 box, and an exception on one entity only skips that entity.
                    for (Entity e : player.getWorld().getNearbyEntities(player.getLocation(), 10, 10, 10)) try {
                        if (!(e instanceof ItemDisplay || e instanceof TextDisplay)) continue;
                        if (!e.getPersistentDataContainer().has(key, PersistentDataType.BYTE)) continue;
                        // Tagged displays whose UUID is in DisplayEntry.white_list are kept; every
                        // other tagged item or text display is removed.
                        if (DisplayEntry.white_list.contains(e.getUniqueId())) continue;
                        e.remove();
                    } catch (Throwable ex) {}
                }
            }
        }.runTaskTimer(this, 0, 60L);
    }

    @Override
    public void onDisable() {
    }
    
    /**
     * Lookup order is world match first, then WorldGuard region (only when
     * RegionProvider.WorldGuard is set), then biome. The first matching category in map order
     * wins; returns null if the location has no world or nothing matches.
     */
    public static Category get_category(Location location, TypeArea type) {
        String name = location.getBlock().getBiome().name();
        World w = location.getWorld();
        if (w == null) return null;
        String world_name = w.getName();
        for (Map.Entry<String, Category> e : Category.get_map(type).entrySet()) {
            Category category = e.getValue();
            // All categories are checked for a world match before any region or biome check. For
            // example, if category A lists world "world" and category B lists biome PLAINS, a
            // PLAINS location in "world" gets A even when B comes first in map order.
            if (category.contains_world(world_name)) return category;    
        }
        // When the flag is false, region membership is ignored and lookup falls straight through
        // to the biome pass.
        if (RegionProvider.WorldGuard) {
            for (Map.Entry<String, Category> e : Category.get_map(type).entrySet()) {
                Category category = e.getValue();
                List<String> regions = WorldGuardManager.get_regions(location);
                for (String region : regions) {
                    if (category.contains_region(region)) return category;    
                }
            }
        }
        for (Map.Entry<String, Category> e : Category.get_map(type).entrySet()) {
            Category category = e.getValue();
            // Biome matching uses the enum name read from the block at the location, so configured
            // biome names must match that name.
            if (category.contains_biome(name)) return category;    
        }
        return null;
    }
}
