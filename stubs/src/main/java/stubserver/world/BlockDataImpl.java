// Stand-in server: the BlockData implementations behind Material.createBlockData (world simulation part).
package stubserver.world;

import org.bukkit.Axis;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.Lightable;
import org.bukkit.block.data.Orientable;

/**
 * Block data: a material plus the properties that material has. create() picks the class so that
 * instanceof Directional / Lightable / Orientable holds exactly for materials with a facing, a
 * lit state or an axis. Defaults: facing NORTH, not lit, axis Y.
 */
public class BlockDataImpl implements BlockData {
    /**
     * Only facing, lit and axis are modelled. Real Minecraft block data carries every property of
     * the block state, such as waterlogged or half, but here none of those is kept, printed or
     * compared.
     */
    protected final Material material;
    protected BlockFace facing = BlockFace.NORTH;
    protected boolean lit;
    protected Axis axis = Axis.Y;

    protected BlockDataImpl(Material material) {
        this.material = material;
    }

    public static BlockDataImpl create(Material m) {
        if (m.hasFacing() && m.hasLit()) return new FacingLit(m);
        if (m.hasFacing()) return new Facing(m);
        if (m.hasLit()) return new Lit(m);
        if (m.hasAxis()) return new Axial(m);
        return new BlockDataImpl(m);
    }

    @Override
    public Material getMaterial() {
        return material;
    }

    @Override
    public BlockDataImpl clone() {
        BlockDataImpl c = create(material);
        c.facing = facing;
        c.lit = lit;
        c.axis = axis;
        return c;
    }

    /** "minecraft:furnace[facing=north,lit=false]" style text (for the terminal and logs). */
    @Override
    public String toString() {
        StringBuilder props = new StringBuilder();
        if (material.hasFacing()) props.append(",facing=").append(facing.name().toLowerCase());
        if (material.hasLit()) props.append(",lit=").append(lit);
        if (material.hasAxis()) props.append(",axis=").append(axis.name().toLowerCase());
        String name = "minecraft:" + material.name().toLowerCase();
        return props.length() == 0 ? name : name + "[" + props.substring(1) + "]";
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockDataImpl d && d.material == material && d.facing == facing && d.lit == lit && d.axis == axis;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(material, facing, lit, axis);
    }

    static class Facing extends BlockDataImpl implements Directional {
        Facing(Material m) { super(m); }

        @Override public BlockFace getFacing() { return facing; }
        /**
         * Any face is accepted here, whereas the real Directional implementation throws
         * IllegalArgumentException for a face the block cannot take, such as UP on a furnace.
         */
        @Override public void setFacing(BlockFace f) { facing = f; }
    }

    static class Lit extends BlockDataImpl implements Lightable {
        Lit(Material m) { super(m); }

        @Override public boolean isLit() { return lit; }
        @Override public void setLit(boolean l) { lit = l; }
    }

    static class FacingLit extends BlockDataImpl implements Directional, Lightable {
        FacingLit(Material m) { super(m); }

        @Override public BlockFace getFacing() { return facing; }
        @Override public void setFacing(BlockFace f) { facing = f; }
        @Override public boolean isLit() { return lit; }
        @Override public void setLit(boolean l) { lit = l; }
    }

    static class Axial extends BlockDataImpl implements Orientable {
        Axial(Material m) { super(m); }

        @Override public Axis getAxis() { return axis; }
    }
}
