/*
 * Holds the shared core state in static fields and sets it up when a plugin builds an instance.
 * The constructor records the plugin and its core folder, registers the GUI and general event
 * listeners, and creates a Clazz from the plugin's class. It then runs init, which initialises
 * each integration provider before ActivePlugins.check. Static fields such as plugin and path are
 * set only by that constructor, so code reading them expects it to have run first. The animation
 * helpers look up configured animations by id and fall back to a fresh default LiteAnim.
 */
package dev.gartedex.litecore;

import dev.gartedex.litecore.data.Clazz;
import dev.gartedex.litecore.data.Customization;
import dev.gartedex.litecore.data.LiteConfig;
import dev.gartedex.litecore.data.TrialData;
import dev.gartedex.litecore.data.level.LevelConfig;
import dev.gartedex.litecore.events.Events;
import dev.gartedex.litecore.gui.GuiEvent;
import dev.gartedex.litecore.managers.animation.LiteAnim;
import dev.gartedex.litecore.plugins.ActivePlugins;
import dev.gartedex.litecore.plugins.custom.CustomProvider;
import dev.gartedex.litecore.plugins.economy.EconomyProvider;
import dev.gartedex.litecore.plugins.levels.LevelsProvider;
import dev.gartedex.litecore.plugins.mobs.MobsProvider;
import dev.gartedex.litecore.plugins.regions.RegionProvider;
import dev.gartedex.litecore.plugins.skills.SkillProvider;

import org.bukkit.plugin.Plugin;

public class LiteCore {

    public static boolean enabled = false;
    public static String path;
    public static Plugin plugin;
    public static Clazz<?> clazz;

    public static LiteConfig config = new LiteConfig();

    public static String plugin_prefix = "§7[LiteCore] §8%msg%";
    public static String core_plugin_prefix = "§7[LiteCore] §8%msg%";

    public static Customization customization = new Customization();
    public static Customization pages;
    public static LevelConfig level_config;
    public static TrialData trial;

    public static boolean debug = true;

    /**
     * e: the trial time is over (set by TrialData's timer). d: this is the trial build.
     */
    public static boolean e = false;
    public static final boolean d = true;

    public <T> LiteCore(Plugin plugin) {
        LiteCore.plugin = plugin;
        // For a plugin named LiteFish this gives plugins/LiteFish/core/, a path relative to the
        // server's working directory.
        LiteCore.path = "plugins/" + plugin.getName() + "/core/";
        plugin.getServer().getPluginManager().registerEvents(new GuiEvent(), plugin);
        plugin.getServer().getPluginManager().registerEvents(new Events(), plugin);
        new Clazz<>(plugin.getClass());
        init();
    }

    public <T> T load_config(T default_instance) {
        return config.loadConfig(default_instance);
    }

    public void init() {
        MobsProvider.init();
        RegionProvider.init();
        SkillProvider.init();
        EconomyProvider.init();
        CustomProvider.init();
        LevelsProvider.init();
        ActivePlugins.check();
    }

    public static LiteAnim get_animation(String id) {
        if (id == null) return new LiteAnim();
        LiteAnim animation = customization.animations.get(id);
        if (animation == null) animation = new LiteAnim();
        return animation;
    }

    /**
     * A config that carries an id refers to a named animation and is resolved through
     * customization.animations. A config without an id is an inline definition and is returned as
     * is. Null gives a new default LiteAnim.
     */
    public static LiteAnim get_animation(LiteAnim config) {
        if (config == null) return new LiteAnim();
        if (config.id != null) return get_animation(config.id);
        return config;
    }

    /**
     * Labels an animation for display: its id when it is named, CUSTOM when it is defined inline,
     * or the text null when it is absent.
     */
    public static String get_animation_name(LiteAnim config) {
        if (config == null) return "null";
        if (config.id != null) return config.id;
        return "CUSTOM";
    }
}
