// Stand-in for the Nexo plugin: holds the custom items and blocks its API answers from (stand-in runtime).
package stubserver.plugins;

public class NexoStandIn extends StandInPlugin {
    private CustomItems items;

    public NexoStandIn() {
        super("Nexo");
    }

    public static NexoStandIn get() {
        return StandInPlugins.running(NexoStandIn.class);
    }

    @Override
    protected void setUp() {
        items = new CustomItems(this);
    }

    /** Set-up goes through items().define. */
    public CustomItems items() {
        return items;
    }
}
