// Stand-in for the Bukkit API's Furnace block state (host server API), written from LiteFish's callers.
package org.bukkit.block;

/**
 * A furnace snapshot with its burn time (ticks of fuel left); update() stores both in the world,
 * where the burn time then counts down as ticks pass.
 */
public class Furnace extends BlockState {
    private short burnTime;

    public Furnace(Block block) {
        super(block);
        this.burnTime = block.getWorld().store().getBurnTime(block.getX(), block.getY(), block.getZ());
    }

    public short getBurnTime() {
        return burnTime;
    }

    public void setBurnTime(short burnTime) {
        this.burnTime = burnTime;
    }

    @Override
    public boolean update() {
        super.update();
        block.getWorld().store().setBurnTime(block.getX(), block.getY(), block.getZ(), burnTime);
        return true;
    }
}
