// Stand-in for MythicMobs' mob manager (hooked plugin API): the mob types by internal name.
package io.lumine.mythic.core.mobs;

import io.lumine.mythic.api.mobs.MythicMob;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class MobExecutor {
    private final Map<String, MythicMob> mobs = new LinkedHashMap<>();

    public Optional<MythicMob> getMythicMob(String internalName) {
        return Optional.ofNullable(mobs.get(internalName));
    }

    public Collection<MythicMob> getMobTypes() {
        return new ArrayList<>(mobs.values());
    }

    /** Set-up: adds the type, replacing one of the same name. */
    public void register(MythicMob mob) {
        mobs.put(mob.getInternalName(), mob);
    }
}
