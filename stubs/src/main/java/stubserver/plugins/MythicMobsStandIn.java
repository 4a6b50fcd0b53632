// Stand-in for the MythicMobs plugin: holds the mob types its API answers from (stand-in runtime).
package stubserver.plugins;

import io.lumine.mythic.api.mobs.MythicMob;
import io.lumine.mythic.bukkit.MythicBukkit;
import io.lumine.mythic.core.mobs.ActiveMob;

import org.bukkit.entity.EntityType;

public class MythicMobsStandIn extends StandInPlugin {
    private MythicBukkit mythic;

    public MythicMobsStandIn() {
        super("MythicMobs");
    }

    public static MythicMobsStandIn get() {
        return StandInPlugins.running(MythicMobsStandIn.class);
    }

    @Override
    protected void setUp() {
        mythic = new MythicBukkit();
    }

    public MythicBukkit mythic() {
        return mythic;
    }

    /** Set-up: a mob type spawning the entity type; displayName may be null. */
    public MythicMob addMob(String internalName, EntityType type, String displayName) {
        MythicMob mob = new MythicMob(internalName, type, displayName);
        mythic.getMobManager().register(mob);
        return mob;
    }

    /** Logs a spawn, as the server log would show it. */
    public void spawned(ActiveMob mob) {
        double level = mob.getLevel();
        String shown = level == Math.rint(level) ? String.valueOf((long) level) : String.valueOf(level);
        getLogger().info("spawned " + mob.getType().getInternalName() + " at level " + shown);
    }
}
