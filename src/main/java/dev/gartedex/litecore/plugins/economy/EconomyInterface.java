/*
 * Contract for an economy backend: deposit, withdraw while reporting success, read a balance, and
 * format an amount.
 */
package dev.gartedex.litecore.plugins.economy;

import org.bukkit.entity.Player;

public interface EconomyInterface {
    public void give_money(Player player, double amount);
    public boolean take_money(Player player, double amount);
    public double get_balance(Player player);
    public String get_format(double amount);
}
