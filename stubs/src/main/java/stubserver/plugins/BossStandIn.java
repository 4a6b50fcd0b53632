// Stand-in for the Boss plugin: holds the boss types its API answers from (stand-in runtime).
package stubserver.plugins;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.EntityType;
import org.mineacademy.boss.model.Boss;

public class BossStandIn extends StandInPlugin {
    private final Map<String, Boss> bosses = new HashMap<>();

    public BossStandIn() {
        super("Boss");
    }

    public static BossStandIn get() {
        return StandInPlugins.running(BossStandIn.class);
    }

    @Override
    protected void setUp() {
        bosses.clear();
    }

    public Boss boss(String name) {
        return bosses.get(name);
    }

    /** Set-up: a boss type spawning the entity type, replacing one of the same name. */
    public Boss addBoss(String name, EntityType type) {
        Boss boss = new Boss(type);
        bosses.put(name, boss);
        return boss;
    }
}
