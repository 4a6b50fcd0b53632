/*
 * Turns a velocity type and power into a vector: an upward spray with a random tilt, a push toward
 * the player, or zero for the other types.
 */
package dev.gartedex.litecore.managers.animation;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class LiteVelocity
{
    public enum VelocityType{NORMAL, FOUNTAIN, FLASH, TO_PLAYER, CIRCLE}
    public VelocityType type;
    public double power;

    public Vector get_velocity(Player player, Location location)
    {
        Vector velocityVector = new Vector(0, 0, 0);

        if (type == VelocityType.FOUNTAIN || type == VelocityType.FLASH)
        {

            // Horizontal parts fall in [-0.5, 0.5) against y = 1, so the normalized vector tilts
            // at most about 35 degrees from vertical.
            double x = Math.random() - 0.5;
            double z = Math.random() - 0.5;
            double y = 1;


            Vector direction = new Vector(x, y, z).normalize();
            velocityVector = direction.multiply(power);
        }
        else if (type == VelocityType.TO_PLAYER)
        {
            // Aims two blocks above the player's feet, so player must not be null.
            Vector direction = player.getLocation().add(0,2,0).toVector().subtract(location.toVector()).normalize();
            velocityVector = direction.multiply(power);
        }

        return velocityVector;
    }
}
