// The terminal's set-up verbs for the stand-in plugins (stand-in runtime): one line sets up one thing.
package stubserver.plugins;

import dev.aurelium.auraskills.api.skill.Skills;
import dev.lone.itemsadder.api.CustomBlock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import me.casperge.realisticseasons.season.Season;
import me.clip.placeholderapi.PlaceholderAPI;
import net.Indyuce.mmoitems.MMOItems;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

/**
 * Verbs (worlds are the current player's, or the first world):
 * money PLAYER AMOUNT · balance [PLAYER] · papi TEXT ·
 * region ID X1 Y1 Z1 X2 Y2 Z2 [MEMBER...] · flag REGION FLAG allow|deny ·
 * claim OWNER X Z · trust OWNER PLAYER · lands-world on|off ·
 * island OWNER X1 Z1 X2 Z2 · privilege OWNER PLAYER PRIVILEGE [off] ·
 * mob MythicMobs|EcoMobs|Boss ID ENTITY_TYPE [DISPLAY NAME] ·
 * item ItemsAdder|Nexo ID MATERIAL [NAME] · item MMOItems TYPE:ID MATERIAL [NAME] · customblock ID X Y Z ·
 * skill PLAYER SKILL LEVEL [XP] · bedrock PLAYER [off] · season SEASON [TEMPERATURE] · party PLAYER PLAYER...
 */
final class SetUpCommands {
    private static final List<String> VERBS = List.of("money", "balance", "papi", "region", "flag", "claim", "trust",
            "lands-world", "island", "privilege", "mob", "item", "customblock", "skill", "bedrock", "season", "party");

    private SetUpCommands() {
    }

    static boolean run(Player current, String line) {
        String[] a = line.trim().split("\\s+");
        if (!VERBS.contains(a[0])) return false;
        try {
            System.out.println(answer(current, a, line.trim()));
        } catch (IndexOutOfBoundsException e) {
            System.out.println("error: too few words for " + a[0]);
        } catch (RuntimeException e) {
            System.out.println("error: " + e);
        }
        return true;
    }

    private static String answer(Player current, String[] a, String line) {
        switch (a[0]) {
            case "money" -> {
                OfflinePlayer player = player(a[1]);
                economy().setBalance(player.getUniqueId(), Double.parseDouble(a[2]));
                return "balance of " + player.getName() + ": " + economy().format(economy().getBalance(player));
            }
            case "balance" -> {
                OfflinePlayer player = a.length > 1 ? player(a[1]) : requireCurrent(current);
                return "balance of " + player.getName() + ": " + economy().format(economy().getBalance(player));
            }
            case "papi" -> {
                return PlaceholderAPI.setPlaceholders(current, line.substring(4).trim());
            }
            case "region" -> {
                List<UUID> members = new ArrayList<>();
                for (String name : Arrays.copyOfRange(a, 8, a.length)) members.add(player(name).getUniqueId());
                WorldGuardStandIn.get().defineRegion(world(current), a[1], i(a[2]), i(a[3]), i(a[4]), i(a[5]), i(a[6]),
                        i(a[7]), members);
                return "region " + a[1] + " defined with " + members.size() + " member(s)";
            }
            case "flag" -> {
                boolean allow = onOff(a[3], "allow", "deny");
                WorldGuardStandIn.get().setFlag(world(current), a[1], a[2], allow);
                return "region " + a[1] + " sets " + a[2] + " " + a[3];
            }
            case "claim" -> {
                int chunkX = i(a[2]) >> 4, chunkZ = i(a[3]) >> 4;
                LandsStandIn.get().claim(player(a[1]), world(current), chunkX, chunkZ);
                return "land of " + a[1] + " claims chunk " + chunkX + " " + chunkZ;
            }
            case "trust" -> {
                LandsStandIn.get().trust(player(a[1]), player(a[2]));
                return "land of " + a[1] + " trusts " + a[2];
            }
            case "lands-world" -> {
                boolean on = onOff(a[1], "on", "off");
                LandsStandIn.get().setWorldEnabled(world(current), on);
                return "Lands " + a[1] + " in " + world(current).getName();
            }
            case "island" -> {
                SuperiorSkyblockStandIn.get().createIsland(player(a[1]), world(current), i(a[2]), i(a[3]), i(a[4]), i(a[5]));
                return "island of " + a[1] + " made";
            }
            case "privilege" -> {
                boolean on = a.length < 5 || !a[4].equals("off");
                SuperiorSkyblockStandIn.get().setPrivilege(player(a[1]), player(a[2]), a[3], on);
                return "island of " + a[1] + (on ? " grants " : " takes ") + a[3] + (on ? " to " : " from ") + a[2];
            }
            case "mob" -> {
                EntityType type = EntityType.valueOf(a[3].toUpperCase(Locale.ROOT));
                String name = rest(a, 4);
                switch (a[1].toLowerCase(Locale.ROOT)) {
                    case "mythicmobs" -> MythicMobsStandIn.get().addMob(a[2], type, name);
                    case "ecomobs" -> EcoMobsStandIn.get().addMob(a[2], type);
                    case "boss" -> BossStandIn.get().addBoss(a[2], type);
                    default -> throw new IllegalArgumentException("mob plugins: MythicMobs, EcoMobs, Boss");
                }
                return a[1] + " mob " + a[2] + " spawns " + type.name();
            }
            case "item" -> {
                Material material = Material.valueOf(a[3].toUpperCase(Locale.ROOT));
                String name = rest(a, 4);
                switch (a[1].toLowerCase(Locale.ROOT)) {
                    case "itemsadder" -> ItemsAdderStandIn.get().items().define(a[2], material, name);
                    case "nexo" -> NexoStandIn.get().items().define(a[2], material, name);
                    case "mmoitems" -> {
                        String[] typeId = a[2].split(":");
                        if (MMOItems.plugin == null) throw new IllegalStateException("MMOItems is not enabled");
                        MMOItems.plugin.define(typeId[0], typeId[1], material, name);
                    }
                    default -> throw new IllegalArgumentException("item plugins: ItemsAdder, MMOItems, Nexo");
                }
                return a[1] + " item " + a[2] + " is " + material.name();
            }
            case "customblock" -> {
                CustomBlock block = CustomBlock.place(a[1], new Location(world(current), i(a[2]), i(a[3]), i(a[4])));
                if (block == null) throw new IllegalArgumentException("no ItemsAdder block item " + a[1]);
                return "ItemsAdder block " + block.getId() + " placed";
            }
            case "skill" -> {
                double xp = a.length > 4 ? Double.parseDouble(a[4]) : 0;
                AuraSkillsStandIn.get().setLevel(player(a[1]).getUniqueId(), Skills.valueOf(a[2].toUpperCase(Locale.ROOT)),
                        i(a[3]), xp);
                return a[1] + " has " + a[2] + " level " + a[3];
            }
            case "bedrock" -> {
                boolean on = a.length < 3 || !a[2].equals("off");
                GeyserStandIn.get().api().setBedrock(player(a[1]).getUniqueId(), on);
                return a[1] + (on ? " plays from Bedrock" : " plays from Java");
            }
            case "season" -> {
                Season season = Season.valueOf(a[1].toUpperCase(Locale.ROOT));
                Integer temperature = a.length > 2 ? i(a[2]) : null;
                RealisticSeasonsStandIn.get().setSeason(world(current), season, temperature);
                return "season " + season.getConfigName() + " in " + world(current).getName();
            }
            default -> {
                List<UUID> members = new ArrayList<>();
                for (String name : Arrays.copyOfRange(a, 1, a.length)) members.add(player(name).getUniqueId());
                FriendSystemStandIn.get().api().getPartyManagerAPI().createParty(members);
                return "party of " + members.size();
            }
        }
    }

    /** Vault's accounts when Vault runs, else CMI's. */
    private static MemoryEconomy economy() {
        if (StandInPlugins.enabled.containsKey("Vault")) return VaultStandIn.get().economy();
        if (StandInPlugins.enabled.containsKey("CMI")) return CmiStandIn.get().economy();
        throw new IllegalStateException("neither Vault nor CMI is enabled");
    }

    private static OfflinePlayer player(String name) {
        Player online = Bukkit.getPlayerExact(name);
        return online != null ? online : Bukkit.getOfflinePlayer(name);
    }

    private static Player requireCurrent(Player current) {
        if (current == null) throw new IllegalStateException("no player has joined");
        return current;
    }

    private static World world(Player current) {
        return current != null ? current.getLocation().getWorld() : Bukkit.getWorlds().get(0);
    }

    private static int i(String s) {
        return Integer.parseInt(s);
    }

    private static boolean onOff(String s, String on, String off) {
        if (s.equalsIgnoreCase(on)) return true;
        if (s.equalsIgnoreCase(off)) return false;
        throw new IllegalArgumentException("expected " + on + " or " + off + ", got " + s);
    }

    /** The words from index on, joined, or null when there are none. */
    private static String rest(String[] a, int from) {
        return a.length > from ? String.join(" ", Arrays.copyOfRange(a, from, a.length)) : null;
    }
}
