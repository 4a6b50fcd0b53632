// Stand-in for the Vault plugin: registers an in-memory Economy in the ServicesManager (stand-in runtime).
package stubserver.plugins;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.plugin.ServicePriority;

public class VaultStandIn extends StandInPlugin {
    private MemoryEconomy economy;

    public VaultStandIn() {
        super("Vault");
    }

    public static VaultStandIn get() {
        return StandInPlugins.running(VaultStandIn.class);
    }

    @Override
    protected void setUp() {
        economy = new MemoryEconomy("$");
        Bukkit.getServer().getServicesManager().register(Economy.class, economy, this, ServicePriority.Normal);
    }

    public MemoryEconomy economy() {
        return economy;
    }
}
