/*
 * Display strings a mini-game draws with: cell markers, subtitle bar symbols, borders, the health
 * symbol, placeholder templates, and dance arrows with their state prefixes.
 */
package dev.gartedex.litecore.minigames;

public class MiniGameVisual {
    public MiniGameFrameSystem frame_system;

    /**
     * Each default is a color tag, a strikethrough code and two spaces, forming one colored bar
     * segment.
     */
    public String target = "{#FF0B0B}§m  ";
    public String hook = "{#FF8829}§m  ";
    public String line = "{#BDBDBD}§m  ";

    public String sub_title_symbol;
    public String sub_title_symbol_dark;

    public String hook_on_target;

    public String health;

    public String left_border;
    public String right_border;

    public String title;
    public String subtitle;

    public String left;
    public String right;
    public String up;
    public String down;
    public String normal;
    public String correct;
    public String wrong;
    public String current;

    /**
     * Narrows the three cell markers to a single trailing space.
     */
    public void set_simple(){
        target = "{#FF0B0B}§m ";
        hook = "{#FF8829}§m ";
        line = "{#BDBDBD}§m ";
    }
    /**
     * Copies each string field, but frame_system is assigned by reference, so the copy and the
     * original share one frame map.
     */
    public MiniGameVisual copy() {
        MiniGameVisual visual = new MiniGameVisual();
        visual.target = target;
        visual.hook = hook;
        visual.line = line;
        visual.sub_title_symbol = sub_title_symbol;
        visual.sub_title_symbol_dark = sub_title_symbol_dark;
        visual.hook_on_target = hook_on_target;
        visual.health = health;
        visual.left_border = left_border;
        visual.right_border = right_border;
        visual.title = title;
        visual.subtitle = subtitle;
        visual.left = left;
        visual.right = right;
        visual.up = up;
        visual.down = down;
        visual.normal = normal;
        visual.correct = correct;
        visual.wrong = wrong;
        visual.current = current;
        visual.frame_system = frame_system;
        return visual;
    }
}
