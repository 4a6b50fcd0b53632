// Stand-in for the EcoMobs plugin: holds the mob types its API answers from (stand-in runtime).
package stubserver.plugins;

import com.willfp.ecomobs.mob.EcoMob;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.EntityType;

public class EcoMobsStandIn extends StandInPlugin {
    private final Map<String, EcoMob> mobs = new HashMap<>();

    public EcoMobsStandIn() {
        super("EcoMobs");
    }

    public static EcoMobsStandIn get() {
        return StandInPlugins.running(EcoMobsStandIn.class);
    }

    @Override
    protected void setUp() {
        mobs.clear();
    }

    public EcoMob mob(String id) {
        return mobs.get(id);
    }

    /** Set-up: a mob type spawning the entity type, replacing one of the same id. */
    public EcoMob addMob(String id, EntityType type) {
        EcoMob mob = new EcoMob(type);
        mobs.put(id, mob);
        return mob;
    }
}
