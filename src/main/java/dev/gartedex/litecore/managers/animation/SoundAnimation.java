/*
 * Per-action sound lists plus sounds played on every action; both start null.
 */
package dev.gartedex.litecore.managers.animation;

import java.util.List;
import java.util.Map;

public class SoundAnimation
{
    Map<LiteAnim.Action, List<LiteSound>> actions;
    List<LiteSound> sounds;

    public SoundAnimation()
    {
    }
}
