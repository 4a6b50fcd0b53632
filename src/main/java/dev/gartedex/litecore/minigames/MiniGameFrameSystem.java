/*
 * Indexed animation frames and the cycle length hold_advanced uses to pick them.
 */
package dev.gartedex.litecore.minigames;

import java.util.HashMap;
import java.util.Map;

public class MiniGameFrameSystem {

    public int frame_line = 20;
    public Map<Integer,String> frames = new HashMap<>();

}
