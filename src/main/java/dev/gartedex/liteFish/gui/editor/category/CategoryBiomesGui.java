/*
 * Edits which worlds, WorldGuard regions and biomes a category is limited to, on the
 * "category_biomes" page. The constructor looks up the category by id and shows its worlds as
 * heads, its regions as axes and its biomes as matching blocks, then opens and registers the
 * inventory. action pages, returns to CategoryGUI, or adds worlds, regions or biomes through chat
 * or picker input before saving the category and reopening this screen. Clicking a listed entry
 * passes its id to remove_biome. Every handler, and the scheduled tasks they start, share the
 * category held in the table field.
 */
package dev.gartedex.liteFish.gui.editor.category;

import dev.gartedex.liteFish.data.configs.Category;
import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.Utils.NBTUtils;
import dev.gartedex.litecore.Utils.ServerUtils;
import dev.gartedex.litecore.gui.GuiEvent;
import dev.gartedex.litecore.gui.InputChatManager;
import dev.gartedex.litecore.gui.InputChatManagerGUI;
import dev.gartedex.litecore.gui.builder.GuiBuilder;
import dev.gartedex.litecore.gui.builder.GuiData;
import dev.gartedex.litecore.gui.builder.GuiInterface;
import dev.gartedex.litecore.gui.builder.PageSystem;
import dev.gartedex.litecore.managers.LanguagesManager;
import dev.gartedex.litecore.managers.LiteItem;
import dev.gartedex.litecore.managers.MessageManager;
import dev.gartedex.litecore.plugins.regions.RegionProvider;
import dev.gartedex.litecore.plugins.regions.WorldGuardManager;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

public class CategoryBiomesGui implements GuiInterface {

    /**
     * Page index of the biome list; next and back rebuild this screen at page+1 or page-1.
     */
    int page = 0;
    String category_id;
    /**
     * Category loaded by the constructor; the click handlers and the tasks they schedule change
     * and save this same object.
     */
    Category table;

    public CategoryBiomesGui(Player player, String category_id, int page) {


        this.page = page;
        this.category_id = category_id;

        GuiData gui_data = new GuiData();
        GuiBuilder builder = LiteCore.pages.getPage("category_biomes");

        table = Category.get_category(category_id);

        // An unknown id ends the constructor before anything opens, so no inventory is shown or
        // registered.
        if (table == null) {
            return;
        }

        Set<String> biomes = table.get_biomes();
        // Only the biome count goes to the page system. Worlds and regions below are added without
        // an is_skip check, so they appear on every page.
        PageSystem system = builder.enable_page(biomes.size() + 1, page);
        // Name of the biome at the player's feet, used to make that biome's entry shine.
        String now_biome = player.getLocation().getBlock().getBiome().name();

        // Without WorldGuard, the page's "R" entry is set empty.
        if (!RegionProvider.WorldGuard) {
            builder.set_empty("R");
        }

        for (String r : table.get_worlds()) {
            LiteItem item = new LiteItem(Material.PLAYER_HEAD);

            // Every world starts with the default head. A loaded world whose environment is the
            // End or the Nether gets its own texture, and a name with no loaded world keeps the
            // default.
            item.head_url = "438cf3f8e54afc3b3f91d20a49f324dca1486007fe545399055524c17941f4dc";

            World world = Bukkit.getWorld(r);
            if (world != null) {
                if (world.getEnvironment() == World.Environment.THE_END) {
                    item.head_url = "7244c50c9f0cad608fa5311716a165ce4050448e57d19b3904779fee8272a3a2";
                }
                if (world.getEnvironment() == World.Environment.NETHER) {
                    item.head_url = "328238dfa5ed5184063cfcb329bd1c6c34db8ebdde360778ba8fecf15f4645b2";
                }
            }


            item.display_name = "<primary>" + r;
            // The world or region name is stored as "id", the same tag the biome entries below
            // carry.
            item.add_nbt("id", r);
            gui_data.put("biome", item);
        }

        for (String r : table.get_regions()) {
            LiteItem item = new LiteItem(Material.WOODEN_AXE);
            item.display_name = "<primary>" + r;
            item.add_nbt("id", r);
            gui_data.put("biome", item);
        }

        for (String name : table.get_biomes()) {

            // is_skip is called before the name is parsed, so a name that is not a Biome constant
            // still uses up a paging step even though it is then skipped.
            if (system.is_skip()) continue;

            Biome biome = null;
            try {
                // Biome.valueOf throws IllegalArgumentException for a name with no matching
                // constant; the message is logged as a warning and the entry is dropped.
                biome = Biome.valueOf(name);
            } catch (IllegalArgumentException e) {
                ServerUtils.log(Level.WARNING, e.getMessage());
            }

            if (biome == null) continue;

            LiteItem item = new LiteItem(biome_to_block(biome));
            item.display_name = "<primary>" + name;

            if (name.equals(now_biome)) {
                item.add_effect(LiteItem.Effect.SHINY);
            }

            item.add_nbt("id", name);
            gui_data.put("biome", item);
        }

        gui_data.put("%category_name%", category_id);

        // Clicks on the entries put under "biome" reach action with nbt "biome", where their "id"
        // tag is read.
        gui_data.add_button("biome");

        Inventory inventory = builder.init(gui_data, player);
        player.openInventory(inventory);


        GuiEvent.inventoryClassMap.put(inventory, this);
    }

    @Override
    public void action(InventoryClickEvent event, String nbt) {

        if (nbt == null) return;

        Player player = (Player) event.getWhoClicked();

        if (nbt.equals("next")) {
            new CategoryBiomesGui(player, category_id, page + 1);
        }

        if (nbt.equals("back")) {
            if (page == 0) {
                // Back from page 0 returns to the category screen for the same id and area type.
                new CategoryGUI(player, category_id, table.type);
                return;
            }
            new CategoryBiomesGui(player, category_id, page - 1);
        }

        if (nbt.equals("world")) {

            Map<String, LiteItem> map = new LinkedHashMap<>();

            // Only loaded worlds not yet in the category are offered, keyed by world name, so the
            // reply is that name.
            for (World world : Bukkit.getWorlds()) {

                if (table.contains_world(world.getName())) continue;

                LiteItem item = new LiteItem(Material.PLAYER_HEAD);

                item.head_url = "438cf3f8e54afc3b3f91d20a49f324dca1486007fe545399055524c17941f4dc";


                // Same head textures as the world entries built in the constructor.
                if (world.getEnvironment() == World.Environment.NETHER) {
                    item.head_url = "328238dfa5ed5184063cfcb329bd1c6c34db8ebdde360778ba8fecf15f4645b2";
                }
                if (world.getEnvironment() == World.Environment.THE_END) {
                    item.head_url = "7244c50c9f0cad608fa5311716a165ce4050448e57d19b3904779fee8272a3a2";
                }


                item.display_name = "<primary>" + world.getName();

                map.put(world.getName(), item);
            }

            InputChatManagerGUI inputChatManagerGUI = new InputChatManagerGUI();

            // thenAcceptAsync runs the reply off the server thread. The change and the reopened
            // screen go through the scheduler so that work happens on the main thread. A null reply
            // only reopens the screen.
            inputChatManagerGUI.getMessage(player, map).thenAcceptAsync(message -> {
                if (message == null) {
                } else Bukkit.getScheduler().runTask(LiteCore.plugin, () -> {
                    table.add_world(message);
                    table.save();
                });
                // The reopen is scheduled for every reply, including null.
                Bukkit.getScheduler().runTaskLater(LiteCore.plugin, () -> new CategoryBiomesGui(player, category_id, page), 0L);
            });

        }

        if (nbt.equals("region")) {

            // Regions are typed in chat rather than picked, and each reply is checked with
            // WorldGuardManager.is_region in the player's current world.
            InputChatManager inputChatManager = new InputChatManager(30);

            inputChatManager.getMessage(player, "STRING").thenAcceptAsync(message -> {

                if (message == null) {
                } else {
                    // An unknown name sends a not-found message and returns before the reopen
                    // task, so this screen is not rebuilt.
                    if (!WorldGuardManager.is_region(player.getWorld(), message)) {
                        MessageManager.sendMessage(player, LanguagesManager.lang("command.not_found") + ": <red>" + message);
                        return;
                    }
                    // A valid name is added and saved on the main thread; the reopen is scheduled
                    // 10 ticks later.
                    Bukkit.getScheduler().runTask(LiteCore.plugin, () -> {
                        table.add_region(message);
                        table.save();
                    });
                }
                Bukkit.getScheduler().runTaskLater(LiteCore.plugin, () -> new CategoryBiomesGui(player, category_id, page), 10L);
            });

        }

        if (nbt.equals("add")) {

            String now_biome = player.getLocation().getBlock().getBiome().name();

            Map<String, LiteItem> items = new LinkedHashMap<>();

            // Offers every Biome constant not already held by any category of the same area type,
            // so this picker can give a biome to only one category per type. Each biome is checked
            // against every such category.
            for (Biome biome : Biome.values()) {
                boolean find = false;

                for (Map.Entry<String, Category> entry : Category.get_map(table.type).entrySet()) {
                    if (entry.getValue().contains_biome(biome.name())) {
                        find = true;
                        break;
                    }
                }
                if (find) continue;

                LiteItem item = new LiteItem(biome_to_block(biome));

                if (biome.name().equals(now_biome)) {
                    item.add_effect(LiteItem.Effect.SHINY);
                }

                item.display_name = "<primary>"+biome.name();
                items.put(biome.name(), item);

            }

            // Entries are copied into a new LinkedHashMap in key order, which keeps them
            // alphabetical; "all" is added after sorting, so it comes last.
            Map<String, LiteItem> sorted = new LinkedHashMap<>();

            items.entrySet()
                    .stream()
                    .sorted(Map.Entry.comparingByKey()) // Alphabetical sort
                    .forEachOrdered(entryS -> sorted.put(entryS.getKey(), entryS.getValue()));

            // The extra "Add all" entry is keyed "all", the value the reply handler below checks
            // for.
            LiteItem all = new LiteItem(Material.OAK_SAPLING);
            all.display_name = "<primary>Add all";
            sorted.put("all", all);

            InputChatManagerGUI inputChatManager = new InputChatManagerGUI();

            inputChatManager.getMessage(player, sorted).thenAcceptAsync(message -> {

                if (message == null) {
                } else Bukkit.getScheduler().runTask(LiteCore.plugin, () -> {
                    // "all" adds every offered biome and skips its own key; any other reply is a
                    // single biome name. The category is saved once, after all the adds.
                    if (message.equals("all")) {
                        for (String key : sorted.keySet()) {
                            if (key.equals("all")) continue;

                            table.add_biome(key);

                        }
                    } else {
                        table.add_biome(message);
                    }
                    table.save();

                });
                Bukkit.getScheduler().runTaskLater(LiteCore.plugin, () -> new CategoryBiomesGui(player, category_id, page), 0L);

            });
        }


        if (nbt.equals("biome")) {
            // The clicked entry's "id" goes to remove_biome, then the category is saved and this
            // page is rebuilt; an entry without the tag does nothing.
            String id = NBTUtils.readNbtString(event.getCurrentItem(), "id");
            if (id == null) return;

            table.remove_biome(id);
            table.save();

            new CategoryBiomesGui(player, category_id, page);

        }
    }

    /**
     * Returns the icon block for a biome entry. Any ordinal not listed below, including any above
     * the highest case, keeps DIRT.
     */
    public Material biome_to_block(Biome biome) {

        Material block = Material.DIRT;

        // biomes are matched by their position in the enum
        switch (biome.ordinal()) {
            case 0:
            case 18:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
                block = Material.WATER_BUCKET;
                break;
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
            case 19:
            case 21:
            case 22:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 41:
            case 42:
            case 43:
            case 45:
            case 46:
            case 47:
            case 48:
            case 57:
            case 58:
                block = Material.GRASS_BLOCK;
                break;
            case 2:
            case 7:
            case 15:
            case 16:
            case 17:
            case 49:
            case 63:
                block = Material.SAND;
                break;
            case 9:
            case 50:
            case 51:
            case 52:
            case 53:
                block = Material.NETHERRACK;
                break;
            case 10:
            case 30:
            case 31:
            case 32:
            case 33:
                block = Material.END_STONE;
                break;
            case 11:
            case 39:
                block = Material.ICE;
                break;
            case 12:
            case 13:
            case 20:
            case 23:
            case 59:
            case 60:
            case 61:
            case 62:
                block = Material.SNOW_BLOCK;
                break;
            case 54:
            case 56:
                block = Material.ANDESITE;
                break;
            case 55:
                block = Material.GRAVEL;
                break;
        }
        return block;

    }
}
