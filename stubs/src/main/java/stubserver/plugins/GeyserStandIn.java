// Stand-in for the Geyser-Spigot plugin: holds which players are Bedrock players (stand-in runtime).
package stubserver.plugins;

import org.geysermc.api.GeyserApiBase;

public class GeyserStandIn extends StandInPlugin {
    private GeyserApiBase api;

    public GeyserStandIn() {
        super("Geyser-Spigot");
    }

    public static GeyserStandIn get() {
        return StandInPlugins.running(GeyserStandIn.class);
    }

    @Override
    protected void setUp() {
        api = new GeyserApiBase();
    }

    /** Set-up goes through api().setBedrock. */
    public GeyserApiBase api() {
        return api;
    }
}
