// Stand-in for the Bukkit API's EulerAngle (host server API), written from LiteFish's callers.
package org.bukkit.util;

/** Three rotation angles in radians (an armor stand pose); immutable. */
public class EulerAngle {
    private final double x, y, z;

    public EulerAngle(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }

    @Override
    public String toString() {
        return "EulerAngle[" + x + "," + y + "," + z + "]";
    }
}
