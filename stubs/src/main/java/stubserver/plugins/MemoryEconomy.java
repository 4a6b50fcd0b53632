// In-memory accounts behind the Vault and CMI stand-ins (stand-in runtime).
package stubserver.plugins;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.economy.EconomyResponse.ResponseType;

import org.bukkit.OfflinePlayer;

/** Balances by player UUID; an unknown account holds 0. */
public class MemoryEconomy implements Economy {
    private final Map<UUID, Double> balances = new HashMap<>();
    private final String currency;

    public MemoryEconomy(String currency) {
        this.currency = currency;
    }

    @Override
    public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
        double balance = getBalance(player);
        // A negative or NaN amount fails and leaves the balance unchanged; each response here
        // carries only its type, whereas Vault's EconomyResponse also holds the amount, the new
        // balance and an error message.
        if (amount < 0 || Double.isNaN(amount)) {
            return new EconomyResponse(ResponseType.FAILURE);
        }
        balances.put(player.getUniqueId(), balance + amount);
        return new EconomyResponse(ResponseType.SUCCESS);
    }

    @Override
    public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
        double balance = getBalance(player);
        if (amount < 0 || Double.isNaN(amount)) {
            return new EconomyResponse(ResponseType.FAILURE);
        }
        if (balance < amount) {
            return new EconomyResponse(ResponseType.FAILURE);
        }
        balances.put(player.getUniqueId(), balance - amount);
        return new EconomyResponse(ResponseType.SUCCESS);
    }

    @Override
    public double getBalance(OfflinePlayer player) {
        return balances.getOrDefault(player.getUniqueId(), 0d);
    }

    @Override
    public String format(double amount) {
        return String.format(Locale.ROOT, "%.2f%s", amount, currency);
    }

    /** Set-up: the account holds exactly this amount. */
    public void setBalance(UUID player, double amount) {
        balances.put(player, amount);
    }
}
