// Stand-in for the MMOItems plugin: holds the typed items its API answers from (stand-in runtime).
package stubserver.plugins;

import net.Indyuce.mmoitems.MMOItems;

public class MmoItemsStandIn extends StandInPlugin {
    public MmoItemsStandIn() {
        super("MMOItems");
    }

    @Override
    protected void setUp() {
        MMOItems.plugin = new MMOItems(new CustomItems(this));
    }

    @Override
    protected void tearDown() {
        MMOItems.plugin = null;
    }
}
