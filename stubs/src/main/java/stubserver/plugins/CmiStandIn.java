// Stand-in for the CMI plugin: holds the accounts its static economy module answers from (stand-in runtime).
package stubserver.plugins;

public class CmiStandIn extends StandInPlugin {
    private MemoryEconomy economy;

    public CmiStandIn() {
        super("CMI");
    }

    public static CmiStandIn get() {
        return StandInPlugins.running(CmiStandIn.class);
    }

    @Override
    protected void setUp() {
        economy = new MemoryEconomy(" CMI$");
    }

    public MemoryEconomy economy() {
        return economy;
    }
}
