/*
 * Loads the plugin's customization from the bundled data/customization.json and from the plugin
 * folder into four maps: translations, GUI templates, animations and mini-game configs. load()
 * parses the bundled file with Gson. For each section it either writes the bundled entries out as
 * files or reads the files back, so files on disk take the place of the bundled defaults. It then
 * fills LiteCore.pages and data from pages.json and data.json and builds the shared global icons.
 * update() later merges new bundled translation keys into the loaded languages, while getPage and
 * get_mini_game hand out templates with fallbacks.
 */
package dev.gartedex.litecore.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.Utils.ServerUtils;
import dev.gartedex.litecore.gui.builder.GuiBuilder;
import dev.gartedex.litecore.gui.builder.GuiData;
import dev.gartedex.litecore.gui.builder.Icon;
import dev.gartedex.litecore.managers.FileManager;
import dev.gartedex.litecore.managers.animation.LiteAnim;
import dev.gartedex.litecore.minigames.MiniGameConfig;
import dev.gartedex.litecore.minigames.MiniGameSettings;
import dev.gartedex.litecore.minigames.MiniGameVisual;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

public class Customization
{

    /**
     * Maps a language name to its key-to-text map. Gson fills it by this field name, and
     * LinkedHashMap keeps the order of the entries.
     */
    public LinkedHashMap<String, LinkedHashMap<String, String>> translation;
    public LinkedHashMap<String, GuiBuilder> guis;
    public LinkedHashMap<String, LiteAnim> animations;
    /**
     * Maps a mini-game id to its config. The JSON key must be mini_games to match this field.
     */
    public LinkedHashMap<String, MiniGameConfig> mini_games;

    /**
     * Contents of data/data.json, set near the end of load().
     */
    public Data data;

    /**
     * Returns the stored config for the id. When the map is null or has no such id, it builds a
     * new default on every call and never adds it to the map, so changes to that default are lost.
     * The default has type base, size 10, speed 5, health 2 and target_score 3.
     */
    public MiniGameConfig get_mini_game(String id)
    {

        MiniGameConfig game = mini_games != null ? mini_games.get(id) : null;

        if (game == null)
        {

            MiniGameConfig config = new MiniGameConfig();
            MiniGameSettings settings = new MiniGameSettings();

            settings.type = "base";
            settings.size = 10;
            settings.speed = 5;

            settings.health = 2;

            settings.target_score = 3;

            MiniGameVisual visual = new MiniGameVisual();

            visual.target = "<#FF5858>●";
            visual.hook = "<#2052FF>●";
            visual.line = "<#96D0FF>●";
            visual.sub_title_symbol = "<#2052FF>●";
            visual.sub_title_symbol_dark = "§8●";
            visual.health = "<#2052FF>\uD83D\uDD25";

            settings.visual = visual;

            config.config = settings;

            return config;

        }

        return game;

    }

    /**
     * Hands out a copy of the named template, so callers can add or change icons and map rows
     * without touching the cached one. Each Icon goes through its copy constructor and the map
     * list is new, but sound and title are the same references. Returns null for an unknown page.
     */
    public GuiBuilder getPage(String page)
    {

        GuiBuilder config = guis.get(page);

        if (config == null) return null;

        GuiBuilder builder = new GuiBuilder();

        for (Icon icon : config.icons)
        {

            builder.icons.add(new Icon(icon));

        }

        builder.map = new ArrayList<>(config.map);

        builder.sound = config.sound;
        builder.title = config.title;

        return builder;

    }

    public void load()
    {

        // This is null when the jar has no such entry. Gson then returns null, and load() ends
        // with nothing changed.
        String content = LiteCore.clazz.getData("data/customization.json");

        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        Customization main_customization = gson.fromJson(content, Customization.class);

        if (main_customization == null) return;

        if (main_customization.translation != null)
        {

            String translation_path = LiteCore.path + "translations/";

            // Files on disk are read only when the folder is there and has content. Otherwise the
            // bundled languages are used and written out.
            if (FileManager.folderExists_or_create(translation_path) && !FileManager.isFolderEmpty(translation_path))
            {

                translation = new LinkedHashMap<>();

                Map<String, Object> translations = FileManager.loadFilesData(translation_path, null, LinkedHashMap.class, null);

                // If the loader returned nothing, only the bundled English set is kept, so at
                // least one language exists.
                if (translations.isEmpty())
                {

                    translation.put("English",main_customization.translation.get("English"));

                }

                for (Map.Entry<String, Object> entry : translations.entrySet())
                {

                    // The loader keys entries by file path, and each language is stored under
                    // FileManager.get_name of that path.
                    translation.put(FileManager.get_name(entry.getKey()), (LinkedHashMap<String, String>) entry.getValue());

                }

                ServerUtils.log(Level.INFO, "Languages loaded successfully: " + translation.keySet());

            }

            else
            {

                translation = main_customization.translation;

                for (Map.Entry<String, LinkedHashMap<String, String>> entry : main_customization.translation.entrySet())
                {

                    String name = entry.getKey();
                    LinkedHashMap<String, String> file = entry.getValue();

                    // Each bundled language is saved as <name>.json in the translations folder.
                    FileManager.saveJsonConfig(translation_path + "/" + name + ".json", file);

                }

                ServerUtils.log(Level.INFO, "Languages loaded successfully: " + translation.keySet());

            }

        }

        if (main_customization.guis != null)
        {

            String guis_path = LiteCore.path + "gui/";

            // When folderExists_or_create reports false, the bundled GUIs are used as they are and
            // each is written out as a file. Otherwise the files are read first.
            if (!FileManager.folderExists_or_create(guis_path))
            {

                guis = main_customization.guis;

                for (Map.Entry<String, GuiBuilder> entry : main_customization.guis.entrySet())
                {

                    String name = entry.getKey();
                    GuiBuilder file = entry.getValue();

                    FileManager.saveJsonConfig(guis_path + "/" + name + ".json", file);

                }

                ServerUtils.log(Level.INFO, "GUI loaded successfully: " + guis.keySet());

            }

            else
            {

                guis = new LinkedHashMap<>();

                Map<String, Object> loaded_guis = FileManager.loadFilesData(guis_path, null, GuiBuilder.class, null);

                for (Map.Entry<String, Object> entry : loaded_guis.entrySet())
                {

                    guis.put(FileManager.get_name(entry.getKey()), (GuiBuilder) entry.getValue());

                }

                // Bundled GUIs with no file yet are added and saved, so a page shipped in the jar
                // appears without replacing edited files. A name already loaded from disk is
                // skipped.
                for (Map.Entry<String, GuiBuilder> entry : main_customization.guis.entrySet())
                {

                    if (guis.containsKey(FileManager.get_name(entry.getKey()))) continue;

                    String name = entry.getKey();
                    GuiBuilder file = entry.getValue();

                    guis.put(FileManager.get_name(entry.getKey()), entry.getValue());

                    FileManager.saveJsonConfig(guis_path + "/" + name + ".json", file);

                }

                ServerUtils.log(Level.INFO, "GUI loaded successfully: " + guis.keySet());

            }

        }

        if (main_customization.animations != null)
        {

            String animation_path = LiteCore.path + "animations/";

            // Unlike GUIs, an existing folder is taken as it is: bundled animations with no file
            // of their own are not added.
            if (!FileManager.folderExists_or_create(animation_path))
            {

                animations = main_customization.animations;

                for (Map.Entry<String, LiteAnim> entry : main_customization.animations.entrySet())
                {

                    String name = entry.getKey();
                    LiteAnim file = entry.getValue();

                    FileManager.saveJsonConfig(animation_path + "/" + name + ".json", file);

                }

                ServerUtils.log(Level.INFO, "Animations loaded successfully: " + animations.keySet());

            }

            else
            {

                animations = new LinkedHashMap<>();

                Map<String, Object> loaded_animations = FileManager.loadFilesData(animation_path, null, LiteAnim.class, null);

                if (loaded_animations.isEmpty())
                {



                }

                for (Map.Entry<String, Object> entry : loaded_animations.entrySet())
                {

                    animations.put(FileManager.get_name(entry.getKey()), (LiteAnim) entry.getValue());

                }

                ServerUtils.log(Level.INFO, "Animations loaded successfully: " + animations.keySet());

            }

        }

        if (main_customization.mini_games != null)
        {

            String mini_games_path = LiteCore.path + "minigames/";

            // Same rule as animations: once the folder exists, only its files count.
            if (!FileManager.folderExists_or_create(mini_games_path))
            {

                mini_games = main_customization.mini_games;

                for (Map.Entry<String, MiniGameConfig> entry : main_customization.mini_games.entrySet())
                {

                    String name = entry.getKey();
                    MiniGameConfig file = entry.getValue();

                    FileManager.saveJsonConfig(mini_games_path + "/" + name + ".json", file);

                }

                ServerUtils.log(Level.INFO, "Minigames loaded successfully: " + mini_games.keySet());

            }

            else
            {

                mini_games = new LinkedHashMap<>();

                Map<String, Object> loaded_mini_games = FileManager.loadFilesData(mini_games_path, null, MiniGameConfig.class, null);

                if (loaded_mini_games.isEmpty())
                {



                }

                for (Map.Entry<String, Object> entry : loaded_mini_games.entrySet())
                {

                    mini_games.put(FileManager.get_name(entry.getKey()), (MiniGameConfig) entry.getValue());

                }

                ServerUtils.log(Level.INFO, "Minigames loaded successfully: " + mini_games.keySet());

            }

        }
        
        // LiteCore.pages gets a separate Customization parsed from data/pages.json. Both pages and
        // data are parsed again on every load().
        LiteCore.pages = load_pages();
        data = load_data();

        // This reads through LiteCore.customization, so it expects load() to run on that instance.
        // Icons from the page named global_icons are built once, with an empty GuiData and a null
        // third argument, and stored in GuiBuilder.global_icons under each icon's id.
        GuiBuilder builder = LiteCore.customization.getPage("global_icons");

        if (builder != null)
        {

            for (Icon icon : builder.icons)
            {

                GuiBuilder.global_icons.put(icon.id, builder.gen_icon(new GuiData(), icon, null));

            }


        }

    }

    /**
     * Adds keys that the bundled file has but a loaded language lacks, and keeps every value
     * already present. A language file is rewritten only when something was added. Example:
     * bundled English has a, b and c, while the loaded English has a and b with edited text. c is
     * added with its bundled text and English.json is saved. Bundled languages that were not
     * loaded are skipped.
     */
    public void update_lang()
    {

        String translation_path = LiteCore.path + "translations";

        Customization bundled = loadC();

        for (Map.Entry<String, LinkedHashMap<String, String>> entry : bundled.translation.entrySet())
        {

            boolean save = false;

            LinkedHashMap<String, String> lang = LiteCore.customization.translation.get(entry.getKey());

            if (lang == null) continue;

            for (Map.Entry<String, String> e : entry.getValue().entrySet())
            {
                if (lang.containsKey(e.getKey())) continue;

                lang.put(e.getKey(), e.getValue());

                save = true;
            }

            if (save)
            {

                FileManager.saveJsonConfig(translation_path + "/" + entry.getKey() + ".json", lang);

                ServerUtils.log(Level.INFO, "Language update: " + entry.getKey());

            }

        }

    }

    /**
     * Runs after a version change, from LiteConfig.loadConfig. Only languages are merged.
     */
    public void update()
    {

        update_lang();

    }

    /**
     * Parses the bundled customization.json again into a new instance on each call and leaves this
     * one untouched. It returns null when the resource is missing.
     */
    public Customization loadC()
    {

        String fileContent = LiteCore.clazz.getData("data/customization.json");

        Gson gson = new GsonBuilder().setPrettyPrinting().create();

        return gson.fromJson(fileContent, Customization.class);

    }

    /**
     * pages.json has the same shape as Customization. The result is null when the resource is
     * absent.
     */
    public static Customization load_pages()
    {

        String fileContent = LiteCore.clazz.getData("data/pages.json");

        Gson gson = new GsonBuilder().setPrettyPrinting().create();

        return gson.fromJson(fileContent, Customization.class);

    }

    /**
     * Gson fills Data.map from data/data.json. The result is null when the resource is absent.
     */
    public static Data load_data()
    {

        String fileContent = LiteCore.clazz.getData("data/data.json");

        Gson gson = new GsonBuilder().setPrettyPrinting().create();

        return gson.fromJson(fileContent, Data.class);

    }

}
