// Stand-in for CMI's static economy module (hooked plugin API), written from LiteFish's callers.
package com.Zrips.CMI.Modules.Economy;

import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.OfflinePlayer;

import stubserver.plugins.CmiStandIn;

/** Every call goes to the accounts of the enabled CMI stand-in (IllegalStateException without it). */
public class Economy {
    public static EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
        return CmiStandIn.get().economy().depositPlayer(player, amount);
    }

    public static EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
        return CmiStandIn.get().economy().withdrawPlayer(player, amount);
    }

    public static double getBalance(OfflinePlayer player) {
        return CmiStandIn.get().economy().getBalance(player);
    }

    public static String format(double amount) {
        return CmiStandIn.get().economy().format(amount);
    }
}
