/*
 * Registers an economy backend that forwards to CMI's own economy module, and installs it in
 * EconomyProvider.economy only when a plugin named CMI is loaded. EconomyProvider.init calls
 * isEnable only after the Vault attempt has left that slot empty, so this backend is the fallback.
 * Withdrawals count as successful only when the response type is SUCCESS. Formatting turns NaN or
 * infinite amounts into the format of zero before applying color handling.
 */
package dev.gartedex.litecore.plugins.economy;

import com.Zrips.CMI.Modules.Economy.Economy;

import dev.gartedex.litecore.managers.ColorManager;

import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class CMI {
    public static void isEnable() {
        Plugin p = Bukkit.getPluginManager().getPlugin("CMI");
        // Without the plugin nothing is assigned, and the provider slot keeps whatever value it
        // already had.
        if (p != null) {
            EconomyProvider.economy = new EconomyInterface() {
                @Override
                public void give_money(Player player, double amount) {
                    Economy.depositPlayer(player, amount);
                }

                @Override
                public boolean take_money(Player player, double amount) {
                    EconomyResponse response = Economy.withdrawPlayer(player, amount);
                    // Any response type other than SUCCESS, including failure, reads as false to
                    // the caller.
                    return response.type == EconomyResponse.ResponseType.SUCCESS;
                }

                @Override
                public double get_balance(Player player) {
                    return Economy.getBalance(player);
                }

                @Override
                public String get_format(double amount) {
                    String format = "";
                    // NaN and infinite values never reach CMI's formatter; they are shown the way
                    // zero would be.
                    if(Double.isNaN(amount) || Double.isInfinite(amount)) {
                        format = Economy.format(0d);
                    }else{
                        format = Economy.format(amount);
                    }
                    format = ColorManager.setMultiplyHexColor(format);
                    // The result goes through ColorManager, and then every & becomes §, the
                    // character Minecraft uses for formatting codes.
                    format = format.replaceAll("&", "§");
                    return format;
                }
            };
        }
    }
}
