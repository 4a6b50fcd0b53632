// Base of the stand-in server's stand-in plugins (stand-in runtime, not part of any plugin's API).
package stubserver.plugins;

import org.bukkit.plugin.java.JavaPlugin;

/** A stand-in plugin: enabling it makes it the one its API's static accessors answer from. */
public abstract class StandInPlugin extends JavaPlugin {
    protected StandInPlugin(String name) {
        super(name, "1.0");
    }

    @Override
    public void onEnable() {
        setUp();
        StandInPlugins.enabled.put(getName(), this);
    }

    @Override
    public void onDisable() {
        StandInPlugins.enabled.remove(getName());
        tearDown();
    }

    /** Builds the plugin's in-memory state. */
    protected abstract void setUp();

    /** Drops what setUp installed outside the plugin (static accessors, services). */
    protected void tearDown() {
    }
}
