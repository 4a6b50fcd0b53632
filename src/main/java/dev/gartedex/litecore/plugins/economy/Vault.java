/*
 * Connects the economy layer to whatever Economy is registered in the server's services manager,
 * provided the Vault plugin is loaded. isEnable stores the registered provider in a static field
 * and then installs an adapter in EconomyProvider.economy. If no provider is registered, it
 * returns and leaves both untouched, which lets EconomyProvider.init fall through to CMI. The
 * adapter rounds amounts with NumbersManager.roundDouble before deposits, withdrawals and
 * formatting, and it checks the balance before withdrawing.
 */
package dev.gartedex.litecore.plugins.economy;

import dev.gartedex.litecore.managers.ColorManager;
import dev.gartedex.litecore.managers.NumbersManager;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;

public class Vault {
    /**
     * Provider taken from the service registry. The adapter's methods read this field on every
     * call, and it stays null until a registration is found.
     */
    static Economy economy;

    public static void isEnable() {
        Plugin p = Bukkit.getPluginManager().getPlugin("Vault");
        if (p != null) {
            RegisteredServiceProvider<Economy> economyProvider = Bukkit.getServer().getServicesManager().getRegistration(Economy.class);
            // A Vault install with no economy registered counts as absent.
            if (economyProvider == null) {
                return;
            }
            economy = economyProvider.getProvider();
            EconomyProvider.economy = new EconomyInterface() {
                @Override
                public void give_money(Player player, double amount) {
                    // The amount is rounded to 2 places before it reaches the provider.
                    amount = NumbersManager.roundDouble(amount, 2);
                    economy.depositPlayer(player, amount);
                }

                @Override
                public boolean take_money(Player player, double amount) {
                    amount = NumbersManager.roundDouble(amount, 2);
                    // The balance is read after rounding, so the comparison uses the same value
                    // that would be withdrawn.
                    double balance = economy.getBalance(player);
                    // Refuses without touching the account when the rounded amount exceeds the
                    // balance. Once this check passes, the result is whether Vault reports the
                    // withdrawal a success.
                    if(balance < amount) return false;
                    return economy.withdrawPlayer(player, amount).type == EconomyResponse.ResponseType.SUCCESS;
                }

                @Override
                public double get_balance(Player player) {
                    return economy.getBalance(player);
                }

                @Override
                public String get_format(double amount) {
                    amount = NumbersManager.roundDouble(amount, 2);
                    // If the provider field is null, the adapter falls back to the same plain form
                    // EconomyProvider uses, such as "3.5$".
                    if (economy == null) {
                        return amount + "$";
                    }
                    String format = "";
                    // NaN and infinite amounts are formatted as zero, so the provider never
                    // receives them.
                    if(Double.isNaN(amount) || Double.isInfinite(amount)) {
                        format = economy.format(0d);
                    }else{
                        format = economy.format(amount);
                    }
                    // The formatted text passes through ColorManager, and then every & is replaced
                    // with §.
                    format = ColorManager.setMultiplyHexColor(format);
                    format = format.replaceAll("&", "§");
                    return format;
                }
            };
        }
    }
}
