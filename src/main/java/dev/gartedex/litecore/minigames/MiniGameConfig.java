/*
 * Pairs an optional id with game settings; a non-null id names a registered game, and copy
 * duplicates the settings through their own copy.
 */
package dev.gartedex.litecore.minigames;

public class MiniGameConfig {
    public String id;
    public MiniGameSettings config = new MiniGameSettings();

    public String get_name(){
        if(id != null){
            return id;
        } else {
            return "CUSTOM";
        }
    }

    public MiniGameConfig copy() {
        MiniGameConfig c = new MiniGameConfig();
        c.id = id;
        c.config = config.copy();
        return c;
    }
}
