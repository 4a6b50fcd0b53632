package dev.gartedex.litecore.data.level;

import java.util.ArrayList;
import java.util.List;

public class Level {
    public String display_name;
    /**
     * Experience needed to step up from the previous level into this one, not a running total.
     */
    public int need_exp;
    public List<String> rewards = new ArrayList<>();

    // Gson builds levels through this, so a level written without rewards gets the empty list.
    public Level() {}

    public Level(String display_name, int need_exp) {
        this.display_name = display_name;
        this.need_exp = need_exp;
    }

    public String get_display() { return display_name; }

    public int get_need_exp() { return need_exp; }

    public List<String> get_rewards() { return rewards; }

    public String get_display_name() { return display_name; }
}
