package dev.gartedex.liteFish.data;

import dev.gartedex.litecore.data.LiteConfig;

import java.util.List;

public class Config extends LiteConfig {

    /**
     * %msg% is replaced by the message text that follows the prefix.
     */
    public String plugin_prefix = "{#FF8C26}[LiteFish]§7 %msg%";

    //Plugin commands prefix
    public List<String> command_prefix = List.of("fish", "lfish");

    //Enable level system
    public boolean level_system = true;
    //Fish category information block Catches in category registry
    public boolean catch_info = true;
    //Show rarity percent in category registry text
    public boolean rarity_info = true;

    //Enable mini-game
    public boolean mini_game = true;
    //Replace vanilla fishing rod
    public boolean vanilla_fishing = true;

    //Switch fishing permission
    public String switch_fishing = "lfish.switch";
    //Max spots amount for one player
    public int max_spot_amount = 3;

    //Enchantment group blacklist in level system
    public List<String> caught_enchantment_black_list;

    /**
     * Runs on every construction and sets the named colors in the inherited core color map, adding
     * new names and overwriting existing ones.
     */
    public Config() {
        core.colors.put("primary", "<#50C9FF>");
        core.colors.put("accent", "<#FF945A>");
        core.colors.put("highlight", "<#93CFEC>");
    }
}
