// Stand-in for the ItemsAdder plugin: holds the custom items and blocks its API answers from (stand-in runtime).
package stubserver.plugins;

public class ItemsAdderStandIn extends StandInPlugin {
    private CustomItems items;

    public ItemsAdderStandIn() {
        super("ItemsAdder");
    }

    public static ItemsAdderStandIn get() {
        return StandInPlugins.running(ItemsAdderStandIn.class);
    }

    @Override
    protected void setUp() {
        items = new CustomItems(this);
    }

    /** Set-up goes through items().define and CustomBlock.place. */
    public CustomItems items() {
        return items;
    }
}
