// The stand-in server's catalogue of stand-in plugins, by the names the project looks them up under (stand-in runtime).
package stubserver.plugins;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public final class StandInPlugins {
    private record Entry(Supplier<StandInPlugin> factory, List<String> packages) {
    }

    private static final Map<String, Entry> CATALOGUE = new LinkedHashMap<>();

    static {
        add("Vault", VaultStandIn::new, "net.milkbowl.vault.");
        add("PlaceholderAPI", PlaceholderApiStandIn::new, "me.clip.placeholderapi.");
        // CMI's API answers with Vault's EconomyResponse, so CMI brings that class along.
        add("CMI", CmiStandIn::new, "com.Zrips.CMI.", "net.milkbowl.vault.economy.EconomyResponse");
        add("WorldGuard", WorldGuardStandIn::new, "com.sk89q.worldguard.", "com.sk89q.worldedit.");
        add("Lands", LandsStandIn::new, "me.angeschossen.lands.");
        add("SuperiorSkyblock2", SuperiorSkyblockStandIn::new, "com.bgsoftware.superiorskyblock.");
        add("MythicMobs", MythicMobsStandIn::new, "io.lumine.mythic.");
        add("EcoMobs", EcoMobsStandIn::new, "com.willfp.ecomobs.");
        add("Boss", BossStandIn::new, "org.mineacademy.boss.");
        add("ItemsAdder", ItemsAdderStandIn::new, "dev.lone.itemsadder.");
        add("MMOItems", MmoItemsStandIn::new, "net.Indyuce.mmoitems.");
        add("Nexo", NexoStandIn::new, "com.nexomc.nexo.");
        add("AuraSkills", AuraSkillsStandIn::new, "dev.aurelium.auraskills.");
        add("Geyser-Spigot", GeyserStandIn::new, "org.geysermc.api.", "org.geysermc.cumulus.");
        add("RealisticSeasons", RealisticSeasonsStandIn::new, "me.casperge.realisticseasons.");
        add("FriendSystem-Spigot-Standalone", FriendSystemStandIn::new, "me.sk8ingduck.friendsystemspigot.");
    }

    /** The stand-in plugins enabled now, by name (read by class loaders on any thread). */
    static final Map<String, StandInPlugin> enabled = new ConcurrentHashMap<>();

    private StandInPlugins() {
    }

    private static void add(String name, Supplier<StandInPlugin> factory, String... packages) {
        CATALOGUE.put(name, new Entry(factory, List.of(packages)));
    }

    /** Every name a stand-in plugin can be started under. */
    public static Set<String> names() {
        return CATALOGUE.keySet();
    }

    /** A new, not yet enabled plugin of that name, or null for a name not in the catalogue. */
    public static Plugin create(String name) {
        Entry entry = CATALOGUE.get(name);
        return entry == null ? null : entry.factory().get();
    }

    /** The enabled plugin of that class; IllegalStateException when it was not started. */
    static <T extends StandInPlugin> T running(Class<T> type) {
        for (StandInPlugin plugin : enabled.values()) {
            if (type.isInstance(plugin)) return type.cast(plugin);
        }
        throw new IllegalStateException(type.getSimpleName().replace("StandIn", "") + " is not enabled");
    }

    /**
     * Whether a plugin jar must not see the class: it belongs to a stand-in plugin's API and no enabled
     * stand-in plugin brings it, as on a server without that plugin.
     */
    public static boolean hiddenPackage(String className) {
        boolean apiClass = false;
        for (Map.Entry<String, Entry> e : CATALOGUE.entrySet()) {
            for (String prefix : e.getValue().packages()) {
                if (className.startsWith(prefix)) {
                    if (enabled.containsKey(e.getKey())) return false;
                    apiClass = true;
                }
            }
        }
        return apiClass;
    }

    /** The terminal's set-up verbs; false when the line's first word is not one of them. */
    public static boolean command(Player current, String line) {
        return SetUpCommands.run(current, line);
    }
}
