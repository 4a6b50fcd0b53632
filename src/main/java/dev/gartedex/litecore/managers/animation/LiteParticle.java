/*
 * Spawns one particle effect from configuration in one of three shapes, chosen by the velocity
 * settings. It makes a fountain of individually moving particles, a horizontal ring, or a spread
 * cloud placed relative to a block by ParticleLocation. Fountain and ring particles are spawned
 * for everyone in the world; the cloud is shown only to the player when one is given.
 */
package dev.gartedex.litecore.managers.animation;

import dev.gartedex.litecore.managers.BlockManager;
import dev.gartedex.litecore.managers.RandomManager;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class LiteParticle
{
    public String particle_name;
    /**
     * Particle count; for the cloud, 0 or less becomes 10, while the fountain and ring spawn
     * nothing.
     */
    public int amount = 10;
    public float range = 0.2f;
    public float power;
    public ParticleLocation location_config;
    public LiteVelocity velocity;

    public void play(Location location, Player player)
    {
        World world = location.getWorld();
        if (world == null) return;

        if (particle_name == null) return;

        // Throws IllegalArgumentException if the name is not a Particle constant.
        Particle particle_type = Particle.valueOf(particle_name);

        if (velocity != null)
        {
            if (velocity.type == LiteVelocity.VelocityType.FOUNTAIN)
            {
                for (int i = 0; i < amount; i++)
                {
                    Location spawn = location.clone();
                    if (range > 0)
                        spawn.add(
                            RandomManager.getRandomFloat(0, range),
                            RandomManager.getRandomFloat(0, range),
                            RandomManager.getRandomFloat(0, range));

                    // With count 0 below, Bukkit treats the offset arguments as the particle's
                    // direction and the last argument as its speed, so each particle moves on its
                    // own.
                    Vector vector = velocity.get_velocity(player, spawn);

                    world.spawnParticle(particle_type,spawn , 0,vector.getX(), vector.getY(), vector.getZ(), velocity.power);
                }
                return;
            }
            else if (velocity.type == LiteVelocity.VelocityType.CIRCLE)
            {
                for (int i = 0; i < amount; i++)
                {
                    // Evenly spaced angles on a circle of radius range; with amount 4 and range
                    // 0.2, the x/z offsets are (0.2, 0), (0, 0.2), (-0.2, 0), (0, -0.2).
                    double angle = (2 * Math.PI / amount) * i;
                    double offsetX = Math.cos(angle) * range;
                    double offsetZ = Math.sin(angle) * range;
                    Location spawn = location.clone().add(offsetX, 0, offsetZ);
                    world.spawnParticle(particle_type, spawn, 1, 0, 0, 0, 0 );
                }
                return;
            }
        }
        // Other velocity types fall through to this cloud spawn, using range as the spread on each
        // axis.
        boolean face_center = false;

        double range_x = range;
        double range_y = range;
        double range_z = range;
        if (location_config != null)
        {
            if (location_config.center != null)
            {
                switch (location_config.center)
                {
                    case CENTER -> location = location.getBlock().getLocation().add(0.5,0.5,0.5);
                    case TOP -> location = location.getBlock().getLocation().add(0.5, 1,0.5);
                    // The face position, offset and extra range all come from BlockManager for the
                    // block's face, and the generic offset below is skipped.
                    case FACE -> {
                        face_center = true;
                        BlockFace face = BlockManager.get_face(location.getBlock());
                        location = BlockManager.get_face_location(location.getBlock());
                        Vector offset = BlockManager.offset_by_face(face,
                            location_config.offset_x, location_config.offset_y, location_config.offset_z);
                        location.add(offset);
                        Vector range_vector = BlockManager.offset_by_face(face,
                            location_config.range_x, location_config.range_y, location_config.range_z);
                        range_x += range_vector.getX();
                        range_y += range_vector.getY();
                        range_z += range_vector.getZ();
                    }
                }
            }
            if (!face_center)
            {
                location.add(location_config.offset_x, location_config.offset_y, location_config.offset_z);
                // Only positive ranges widen the spread; negative values are ignored here, unlike
                // in the FACE case.
                if (location_config.range_x > 0) range_x += location_config.range_x;
                if (location_config.range_y > 0) range_y += location_config.range_y;
                if (location_config.range_z > 0) range_z += location_config.range_z;
            }
        }
        int count = amount;
        if (count <= 0) count = 10;
        if (player != null)
            player.spawnParticle(particle_type, location, count, range_x, range_y, range_z, power);
        else
            world.spawnParticle(particle_type, location, count, range_x, range_y, range_z, power);
    }
}
