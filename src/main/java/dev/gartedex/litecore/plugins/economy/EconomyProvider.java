/*
 * Holds the one active economy backend in a static field and routes every money operation through
 * it. init must run before the operations do anything useful: it tries Vault first and tries CMI
 * only when Vault installed nothing. When no backend is set, each operation returns a neutral
 * result instead of failing.
 */
package dev.gartedex.litecore.plugins.economy;

import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.Utils.ServerUtils;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class EconomyProvider {
    public static EconomyInterface economy;

    public static void init() {
        dev.gartedex.litecore.plugins.economy.Vault.isEnable();
        if(economy == null)
            dev.gartedex.litecore.plugins.economy.CMI.isEnable();
    }

    public static void give_money(Player player, double amount) {
        // The configured command runs before the backend check and independently of it. It still
        // runs when no backend is installed, and when one is installed the backend deposit follows
        // as well. %player% and %money% are filled in, so an amount of 5.0 becomes "5.0".
        if(LiteCore.config.core.economy_command != null && !LiteCore.config.core.economy_command.isBlank()) {
            Map<String, String> data = new HashMap<>();
            data.put("%player%", player.getName());
            data.put("%money%", amount + "");
            ServerUtils.runCommand(LiteCore.config.core.economy_command, data, player);
        }
        if (!isInit())
            return;

        economy.give_money(player, amount);
    }

    public static boolean take_money(Player player, double amount) {
        if (!isInit()) return false;
        return economy.take_money(player, amount);
    }

    public static double get_balance(Player player) {
        if (!isInit()) return 0;
        return economy.get_balance(player);
    }

    public static String get_format(double amount) {
        // Without a backend the amount gets a plain suffix, so 12.5 formats as "12.5$".
        if (!isInit()) return amount + "$";
        return economy.get_format(amount);
    }

    public static boolean isInit() {
        return economy != null;
    }
}
