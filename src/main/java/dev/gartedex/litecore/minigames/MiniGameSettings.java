package dev.gartedex.litecore.minigames;

/**
 * Per-game settings. MiniGame reads them when a game is constructed.
 */
public class MiniGameSettings {
    public String type = "base";
    //size - number of cells in the minigame
    public int size = 10;
    //speed - game speed (how many ticks between moves)
    public int speed = 5;
    //health - number of lives the player has
    public int health = 2;
    //time - time limit in seconds
    public int time = 0;
    //target_score - number of points to win
    public int target_score = 3;
    //animations
    public String animation_fail;
    public String animation_use;
    //visual - symbols
    public MiniGameVisual visual = new MiniGameVisual();
    /**
     * Optional. When null, Bedrock players use visual.
     */
    public MiniGameVisual bedrock_visual;

    /**
     * visual is always copied and must not be null. bedrock_visual is copied only when set.
     */
    public MiniGameSettings copy() {
        MiniGameSettings settings = new MiniGameSettings();
        settings.type = type;
        settings.size = size;
        settings.speed = speed;
        settings.health = health;
        settings.target_score = target_score;
        settings.animation_fail = animation_fail;
        settings.animation_use = animation_use;
        settings.visual = visual.copy();
        settings.time = time;
        if(this.bedrock_visual != null) {
            settings.bedrock_visual = bedrock_visual.copy();
        }
        return settings;
    }
}
