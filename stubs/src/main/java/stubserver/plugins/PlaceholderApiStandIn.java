// Stand-in for the PlaceholderAPI plugin: opens its expansion registry (stand-in runtime).
package stubserver.plugins;

import me.clip.placeholderapi.PlaceholderAPI;

public class PlaceholderApiStandIn extends StandInPlugin {
    public PlaceholderApiStandIn() {
        super("PlaceholderAPI");
    }

    @Override
    protected void setUp() {
        PlaceholderAPI.enable();
    }

    @Override
    protected void tearDown() {
        PlaceholderAPI.disable();
    }
}
