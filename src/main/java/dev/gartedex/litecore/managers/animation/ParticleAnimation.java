/*
 * Maps each action to the particles it plays, starting empty.
 */
package dev.gartedex.litecore.managers.animation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParticleAnimation
{
    public Map<LiteAnim.Action, List<LiteParticle>> actions;

    public ParticleAnimation()
    {
        actions = new HashMap<>();
    }
}
