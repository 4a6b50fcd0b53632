/*
 * Runs the plugin's main command and its tab completion. onCommand compares the first argument
 * with each subcommand name in turn. Every branch except toggle builds a CommandManager for its
 * subcommand and stops with a no-permission message when has_permission fails; open, give and
 * level also register argument layouts and validate the whole array before acting. Actions read or
 * write PlayerProfile data, look up configured items in LiteFish's static maps by id, construct
 * GUI objects for a player, or reload configuration. onTabComplete suggests names and ids from
 * those same maps and checks permission node strings directly.
 */
package dev.gartedex.liteFish.commands;

import dev.gartedex.liteFish.LiteFish;
import dev.gartedex.liteFish.data.active.Spot;
import dev.gartedex.liteFish.data.configs.Bait;
import dev.gartedex.liteFish.data.configs.Category;
import dev.gartedex.liteFish.data.configs.CustomRod;
import dev.gartedex.liteFish.data.configs.SpotConfig;
import dev.gartedex.liteFish.data.configs.TypeArea;
import dev.gartedex.liteFish.data.configs.weight.aquarium.AquariumConfig;
import dev.gartedex.liteFish.data.players.PlayerProfile;
import dev.gartedex.liteFish.gui.Shop;
import dev.gartedex.liteFish.gui.catalog.CatalogMain;
import dev.gartedex.liteFish.gui.catalog.CatalogMenu;
import dev.gartedex.liteFish.gui.catalog.CategoryMenu;
import dev.gartedex.liteFish.gui.debug.DebugRarity;
import dev.gartedex.liteFish.gui.editor.Menu;
import dev.gartedex.liteFish.managers.ConfigManager;
import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.managers.CommandManager;
import dev.gartedex.litecore.managers.LanguagesManager;
import dev.gartedex.litecore.managers.LiteItem;
import dev.gartedex.litecore.managers.MessageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Has no fields, so each call works only from its arguments and LiteFish's static state.
 */
public class Commands implements CommandExecutor, TabCompleter {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // While LiteCore.e is true, every subcommand is ignored.
        if(LiteCore.e){ return true; }
        if(args.length == 0){return true;}
        // The permission node for toggle comes from config. When switch_fishing is null or empty,
        // toggle is disabled for everyone and falls through as an unknown word.
        if(args[0].equals("toggle") && LiteFish.config.switch_fishing != null && !LiteFish.config.switch_fishing.isEmpty() && sender.hasPermission(LiteFish.config.switch_fishing)){
            // A console sender has no profile to flip, so the command ends here without a message.
            if(!(sender instanceof Player player)){return true;}
            PlayerProfile profile = PlayerProfile.load(player.getUniqueId());
            profile.vanilla_fishing = !profile.vanilla_fishing;
            profile.save();

            String msg = LanguagesManager.lang("message.toggle_fishing");
            // %status% is filled with the on/off text for the value just saved, not the previous
            // one.
            msg = msg.replace("%status%", LanguagesManager.on_or_off(profile.vanilla_fishing));
            MessageManager.sendMessage(player, msg);
        }
        if(args[0].equals("open")){

            // Lets an authorised sender open a menu for another player named in the arguments.
            CommandManager manager = new CommandManager(command.getName(), "open");
            if(!manager.has_permission(sender)){
                MessageManager.sendMessage(sender, LanguagesManager.lang("command.no_permission"));
                return true;
            }

            // Each layout gives the action word, its argument types and hint names. For example,
            // "open category Steve fish" gives args[2] = "Steve" and args[3] = "fish", which the
            // branches below index directly.
            manager.add("sell", "Player", "player_name");
            manager.add("catalog", "Player", "player_name");
            manager.add("catalog_type", "Player,String", "player_name,WATER/LAVA/VOID");
            manager.add("category", "Player,String", "player_name,category_id");

            CommandManager.ValidationResult result = manager.validate(args);
            if (!result.valid) {
                // The validation error and the highlighted usage line go to the sender as one
                // message split by a newline.
                MessageManager.sendMessage(sender, result.errorMessage + "\n" + result.highlightedUsage);
                return true;
            }

            if(args[1].equals("sell")){
                // An offline or unknown name gives null, and the command ends without telling the
                // sender.
                Player player = Bukkit.getPlayer(args[2]);
                if(player == null){return true;}
                // The object is not kept, so any effect comes from its construction.
                Shop shop = new Shop(player);
            }

            if(args[1].equals("catalog")){
                Player player = Bukkit.getPlayer(args[2]);
                if(player == null){return true;}
                CatalogMain main_catalog = new CatalogMain(player);
            }

            if(args[1].equals("category")){
                Player player = Bukkit.getPlayer(args[2]);
                if(player == null){return true;}
                CategoryMenu category = new CategoryMenu(player, args[3], 0, true);
            }

            if(args[1].equals("catalog_type")){
                Player player = Bukkit.getPlayer(args[2]);
                if(player == null){return true;}
                // WATER is the fallback. Only the exact uppercase words LAVA and VOID change it,
                // so "lava" or any other word opens the water catalog.
                TypeArea type = TypeArea.WATER;
                if(args[3].equals("LAVA")){type = TypeArea.LAVA;}
                if(args[3].equals("VOID")){type = TypeArea.VOID;}
                CatalogMenu catalog_menu = new CatalogMenu(player, 0, type);
            }

        }
        // Puts configured items into a named online player's inventory and reports to the sender.
        if(args[0].equals("give")){

            CommandManager manager = new CommandManager(command.getName(), "give");
            if(!manager.has_permission(sender)){
                MessageManager.sendMessage(sender, LanguagesManager.lang("command.no_permission"));
                return true;
            }

            // For example, "give bait Steve worm 16" yields args[2] = "Steve", args[3] = "worm"
            // and args[4] = "16".
            manager.add("bait", "Player,String,int", "player_name,bait_id,amount");
            manager.add("rod", "Player,String", "player_name,rod_id");
            manager.add("spot", "Player,String,int", "player_name,spot_id,amount");
            manager.add("aquarium", "Player,String", "player_name,aquarium_id");

            CommandManager.ValidationResult result = manager.validate(args);
            if (!result.valid) {
                MessageManager.sendMessage(sender, result.errorMessage + "\n" + result.highlightedUsage);
                return true;
            }

            if(args[1].equals("bait")){
                // The id is looked up before the player. An unknown id or an offline player ends
                // the command with no message.
                Bait bait = LiteFish.baits.get(args[3]);
                if(bait == null){return true;}
                Player player = Bukkit.getPlayer(args[2]);
                if(player == null){return true;}

                // The parsed amount is applied to a fresh stack from the bait's item. addItem
                // returns whatever does not fit, and that return value is ignored here.
                int amount = Integer.parseInt(args[4]);
                ItemStack stack = bait.item.get_item();
                stack.setAmount(amount);
                player.getInventory().addItem(stack);

                // The confirmation is a fixed English template rather than a language key, and
                // %name% shows the bait id, not a display name.
                String msg = "%player_name% received %amount% %name%";
                msg = msg.replace("%player_name%", player.getName());
                msg = msg.replace("%amount%", String.valueOf(amount));
                msg = msg.replace("%name%", String.valueOf(bait.get_id()));
                MessageManager.sendMessage(sender, msg);

                return true;
            }

            if(args[1].equals("rod")){
                CustomRod rod = LiteFish.rods.get(args[3]);
                if(rod == null){return true;}
                Player player = Bukkit.getPlayer(args[2]);
                if(player == null){return true;}

                // Adds the rod exactly as get_item returns it, with no amount argument.
                ItemStack stack = rod.get_item();
                player.getInventory().addItem(stack);

                String msg = "%player_name% received %name%";
                msg = msg.replace("%player_name%", player.getName());
                msg = msg.replace("%name%", String.valueOf(rod.get_id()));
                MessageManager.sendMessage(sender, msg);

                return true;
            }

            if(args[1].equals("spot")){
                SpotConfig spot = LiteFish.spot_configs.get(args[3]);
                if(spot == null){return true;}
                Player player = Bukkit.getPlayer(args[2]);
                if(player == null){return true;}

                ItemStack stack = spot.item.get_item();
                // The amount is parsed for the stack, while the message below echoes args[4] as
                // the sender typed it.
                stack.setAmount(Integer.parseInt(args[4]));
                player.getInventory().addItem(stack);

                String msg = "%player_name% received %amount% %name%";
                msg = msg.replace("%player_name%", player.getName());
                msg = msg.replace("%name%", String.valueOf(spot.get_id()));
                msg = msg.replace("%amount%", args[4]);
                MessageManager.sendMessage(sender, msg);

                return true;
            }

            if(args[1].equals("aquarium")){
                AquariumConfig aquarium = LiteFish.aquariums_config.get(args[3]);
                if(aquarium == null){return true;}
                Player player = Bukkit.getPlayer(args[2]);
                if(player == null){return true;}

                // Like rod, gives a single item built by the aquarium config.
                ItemStack stack = aquarium.get_item();
                player.getInventory().addItem(stack);

                String msg = "%player_name% received %name%";
                msg = msg.replace("%player_name%", player.getName());
                msg = msg.replace("%name%", String.valueOf(aquarium.get_id()));
                MessageManager.sendMessage(sender, msg);

                return true;
            }

        }

        // Edits a named player's stored level or experience and saves the profile.
        if(args[0].equals("level")){

            CommandManager manager = new CommandManager(command.getName(), "level");
            if(!manager.has_permission(sender)){
                MessageManager.sendMessage(sender, LanguagesManager.lang("command.no_permission"));
                return true;
            }

            // The exp layout puts the mode first. For example, "level exp add Steve 50" gives
            // args[2] = "add", args[3] = "Steve" and args[4] = "50".
            manager.add("set", "Player,int", "player_name,amount");
            manager.add("exp", "String,Player,int", "add/set,player_name,amount");

            CommandManager.ValidationResult result = manager.validate(args);
            if (!result.valid) {
                MessageManager.sendMessage(sender, result.errorMessage + "\n" + result.highlightedUsage);
                return true;
            }

            if(args[1].equals("set")){
                Player player = Bukkit.getPlayer(args[2]);
                int level = Integer.parseInt(args[3]);
                PlayerProfile profile = PlayerProfile.load(player.getUniqueId());
                // Only the level field is overwritten; the stored experience is left as it was.
                profile.level_system.level = level;
                profile.save();

                String msg = "Player %player_name% was set %adder% level";
                msg = msg.replace("%player_name%", player.getName());
                msg = msg.replace("%adder%", String.valueOf(level));
                MessageManager.sendMessage(sender, msg);

            }

            if(args[1].equals("exp")){
                // The player name is at index 3, one place later than in set, because the mode
                // word comes first.
                Player player = Bukkit.getPlayer(args[3]);
                int adder = Integer.parseInt(args[4]);
                PlayerProfile profile = PlayerProfile.load(player.getUniqueId());
                // A mode other than add or set loads the profile but neither saves it nor sends a
                // message.
                if(args[2].equals("add")){
                    profile.level_system.add_exp(adder, player);
                    profile.save();

                    String msg = "Player %player_name% was given %adder% experience";
                    msg = msg.replace("%player_name%", player.getName());
                    msg = msg.replace("%adder%", String.valueOf(adder));
                    MessageManager.sendMessage(sender, msg);

                }
                if(args[2].equals("set")){
                    // Writes the experience field directly instead of going through add_exp.
                    profile.level_system.experience = adder;
                    profile.save();

                    String msg = "Player %player_name% was set %adder% experience";
                    msg = msg.replace("%player_name%", player.getName());
                    msg = msg.replace("%adder%", String.valueOf(adder));
                    MessageManager.sendMessage(sender, msg);
                }
            }

        }

        // Re-runs ConfigManager.load and reports the outcome to the sender.
        if(args[0].equals("reload")){
            CommandManager manager = new CommandManager(command.getName(), "reload");
            if(!manager.has_permission(sender)){
                MessageManager.sendMessage(sender, LanguagesManager.lang("command.no_permission"));
                return true;
            }

            try{
                ConfigManager.load();
                MessageManager.sendMessage(sender, LanguagesManager.lang("command.config_update_success"));
            }catch (Throwable t){
                MessageManager.sendMessage(sender, LanguagesManager.lang("command.config_update_error"));
                t.printStackTrace();
            }
        }
        // Gives the player a rod and a book that ask for Lure at level 100, far above the vanilla
        // maximum of 3.
        if(args[0].equals("test")){
            CommandManager manager = new CommandManager(command.getName(), "test");
            if(!manager.has_permission(sender)){
                MessageManager.sendMessage(sender, LanguagesManager.lang("command.no_permission"));
                return true;
            }

            if(!(sender instanceof Player player)){return true;}
            LiteItem rod = new LiteItem(Material.FISHING_ROD);
            rod.display_name = "<red>Test rod";
            rod.add_enchant(Enchantment.LURE, 100);
            player.getInventory().addItem(rod.get_item());

            LiteItem book = new LiteItem(Material.ENCHANTED_BOOK);
            book.display_name = "<red>Lure 100";
            book.add_enchant(Enchantment.LURE, 100);
            player.getInventory().addItem(book.get_item());
        }
        if(args[0].equals("menu")){

            CommandManager manager = new CommandManager(command.getName(), "menu");
            if(!manager.has_permission(sender)){
                MessageManager.sendMessage(sender, LanguagesManager.lang("command.no_permission"));
                return true;
            }

            // Like catalog and sell below, this needs a player sender and ends silently for the
            // console.
            if(!(sender instanceof Player player)){return true;}
            Menu c = new Menu(player);

        }
        if(args[0].equals("catalog")){

            CommandManager manager = new CommandManager(command.getName(), "catalog");
            if(!manager.has_permission(sender)){
                MessageManager.sendMessage(sender, LanguagesManager.lang("command.no_permission"));
                return true;
            }

            if(!(sender instanceof Player player)){return true;}
            CatalogMain c = new CatalogMain(player);

        }
        if(args[0].equals("sell")){

            CommandManager manager = new CommandManager(command.getName(), "sell");
            if(!manager.has_permission(sender)){
                MessageManager.sendMessage(sender, LanguagesManager.lang("command.no_permission"));
                return true;
            }

            // "sell all" needs a second node, checked directly on the sender, on top of the sell
            // permission the manager has already checked.
            if(args.length > 1 && args[1].equals("all")){
                if(!sender.hasPermission("command.litefish.sell.all")){
                    MessageManager.sendMessage(sender, LanguagesManager.lang("command.no_permission"));
                    return true;
                }
                if(!(sender instanceof Player player)){return true;}
                Shop.sell_all(player);
                return true;
            }
            // Any other second word, or none at all, opens the normal shop.
            if(!(sender instanceof Player player)){return true;}
            Shop shop = new Shop(player);
        }
        if(args[0].equals("debug")){

            CommandManager manager = new CommandManager(command.getName(), "debug");
            if(!manager.has_permission(sender)){
                MessageManager.sendMessage(sender, LanguagesManager.lang("command.no_permission"));
                return true;
            }

            if(!(sender instanceof Player player)){return true;}
            // Without an area argument nothing happens. The name must match a TypeArea constant
            // exactly, as offered by tab completion; any other name ends the command silently.
            if(args.length > 1){
                TypeArea area;
                try{area = TypeArea.valueOf(args[1]);}catch(IllegalArgumentException e){return true;}
                DebugRarity d = new DebugRarity(player, area);
            }

        }
        if(args[0].equals("research")){

            CommandManager manager = new CommandManager(command.getName(), "research");
            if(!manager.has_permission(sender)){
                MessageManager.sendMessage(sender, LanguagesManager.lang("command.no_permission"));
                return true;
            }

            if(!(sender instanceof Player player)){return true;}
            // Calls research for the sender on every category in the three maps: categories, then
            // lava_categories, then void_categories.
            for(Map.Entry<String, Category> entry : LiteFish.categories.entrySet()){
                Category category = entry.getValue();
                category.research(player);
            }
            for(Map.Entry<String, Category> entry : LiteFish.lava_categories.entrySet()){
                Category category = entry.getValue();
                category.research(player);
            }
            for(Map.Entry<String, Category> entry : LiteFish.void_categories.entrySet()){
                Category category = entry.getValue();
                category.research(player);
            }
        }
        if(args[0].equals("wipe_data")){

            CommandManager manager = new CommandManager(command.getName(), "wipe_data");
            if(!manager.has_permission(sender)){
                MessageManager.sendMessage(sender, LanguagesManager.lang("command.no_permission"));
                return true;
            }

        }
        if(args[0].equals("spot")){

            CommandManager manager = new CommandManager(command.getName(), "spot");
            if(!manager.has_permission(sender)){
                MessageManager.sendMessage(sender, LanguagesManager.lang("command.no_permission"));
                return true;
            }

            // Needs a spot config id as the second argument. A missing or unknown id ends the
            // command silently.
            if(args.length < 2){return true;}
            SpotConfig config = LiteFish.spot_configs.get(args[1]);
            if(config == null){return true;}

            if(!(sender instanceof Player player)){return true;}

            Location location = player.getLocation();
            Block find = null;
            World world = player.getWorld();
            // Only the player's own x,z column is searched. For example, with the player at y 63
            // and water at y 61 under air at y 62, the upward scan over 63 to 68 finds nothing and
            // the downward scan stops at 61.
            int startY = location.getBlockY();
            int x = location.getBlockX();
            int z = location.getBlockZ();

            // Сначала ищем вверх
            for (int y = startY; y <= startY + 5 && y < world.getMaxHeight(); y++) {
                Block block = world.getBlockAt(x, y, z);
                Block above = world.getBlockAt(x, y + 1, z);

                // The block must be exactly WATER and the block above exactly AIR, so another
                // material above the water does not count as a surface.
                if (block.getType() == org.bukkit.Material.WATER &&
                        above.getType() == org.bukkit.Material.AIR) {
                    find = block;
                    break;
                }
            }

            // Если вверху не нашли, ищем вниз
            if (find == null) {
                // The downward scan checks startY again and stops at y 0, however far below that
                // the world goes.
                for (int y = startY; y >= startY - 5 && y >= 0; y--) {
                    Block block = world.getBlockAt(x, y, z);
                    Block above = world.getBlockAt(x, y + 1, z);

                    if (block.getType() == org.bukkit.Material.WATER &&
                            above.getType() == org.bukkit.Material.AIR) {
                        find = block;
                        break;
                    }
                }
            }

            // No water surface within five blocks up or down means no spot is created and nothing
            // is sent.
            if(find == null){return true;}
            Spot spot = new Spot();
            // The spot starts at the found water block's own location with the chosen config.
            spot.start(find.getLocation(), null, null, config);

        }

        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String s, String[] args) {

        List<String> completions = new ArrayList<>();
        // Non-player senders always get an empty list.
        if(!(sender instanceof Player)){
            return completions;
        }

        // Give suggestions follow the give layouts: the kind, then online player names, then ids
        // for that kind, then an amount hint.
        if(args[0].equals("give") && sender.hasPermission("command.litefish.give")){
            if (args.length == 2){
                completions.add("bait");
                completions.add("rod");
                completions.add("spot");
                completions.add("aquarium");
            }
            if (args.length == 3){
                for (Player player : Bukkit.getOnlinePlayers()){
                    completions.add(player.getName());
                }
            }

            if(args.length == 4){
                if(args[1].equals("bait")){
                    // Suggestions are the map keys, the same ids the give branch looks up.
                    completions.addAll(LiteFish.baits.keySet());
                }
                if(args[1].equals("rod")){
                    completions.addAll(LiteFish.rods.keySet());
                }
                if(args[1].equals("spot")){
                    completions.addAll(LiteFish.spot_configs.keySet());
                }
                if(args[1].equals("aquarium")){
                    completions.addAll(LiteFish.aquariums_config.keySet());
                }
            }

            if(args.length == 5){
                // A literal placeholder shown as a hint, not a value the command can parse.
                completions.add("<amount>");
            }

        }

        // Only names whose permission node the sender holds are offered. toggle follows the same
        // configured-node rule as onCommand.
        if(args.length == 1){
            if(LiteFish.config.switch_fishing != null && !LiteFish.config.switch_fishing.isEmpty() && sender.hasPermission(LiteFish.config.switch_fishing)){
                completions.add("toggle");
            }
            if(sender.hasPermission("command.litefish.give")){completions.add("give");}
            if(sender.hasPermission("command.litefish.reload")){completions.add("reload");}
            if(sender.hasPermission("command.litefish.menu")){completions.add("menu");}
            if(sender.hasPermission("command.litefish.test")){completions.add("test");}
            if(sender.hasPermission("command.litefish.catalog")){completions.add("catalog");}
            if(sender.hasPermission("command.litefish.sell")){completions.add("sell");}
            if(sender.hasPermission("command.litefish.debug")){completions.add("debug");}
            if(sender.hasPermission("command.litefish.research")){completions.add("research");}
            if(sender.hasPermission("command.litefish.level")){completions.add("level");}
            if(sender.hasPermission("command.litefish.spot")){completions.add("spot");}
        }

        // These uppercase names match the spelling TypeArea.valueOf accepts in the debug branch.
        if(args.length == 2 && args[0].equals("debug")){
            completions.add("WATER");
            completions.add("LAVA");
            completions.add("VOID");
        }

        // Offers spot config ids as the second word, the same keys the spot branch looks up.
        if(args.length == 2 && args[0].equals("spot") && sender.hasPermission("command.litefish.spot")){
            completions.addAll(LiteFish.spot_configs.keySet());
        }

        return completions;
    }

}
