/*
 * Holds the core settings and drives startup. loadConfig reads config.yml or config.json into the
 * given instance and publishes it as LiteCore.config. It then loads customization, merges new
 * translations after a version change, loads commands and may start the trial timer. The order
 * matters, because customization.update() runs only when update() reports a new version and works
 * on what load() just read.
 */
package dev.gartedex.litecore.data;

import dev.gartedex.litecore.LiteCore;
import dev.gartedex.litecore.Utils.ServerUtils;
import dev.gartedex.litecore.commands.CommandsLoader;
import dev.gartedex.litecore.managers.FileManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

public class LiteConfig
{

    public Core core = new Core();

    public static class Core
    {

        public Map<String, String> colors = new HashMap<>();
        /**
         * update() compares this with the plugin's declared version; 1.0.0 is only the starting
         * value.
         */
        public String version = "1.0.0";
        public boolean auto_update_customization = false;
        public List<String> world_white_list;
        public String time_format = "{#E7BB91}%days_{#E7CBB3}d %{#E7BB91}%hours_{#E7CBB3}h %{#E7BB91}%minutes_{#E7CBB3}min %{#E7BB91}%seconds_{#E7CBB3}sec %";
        public String format = "yml";
        public String economy_command = " ";
        public List<String> command_prefix = new ArrayList<>();
        public String plugin_prefix;

    }

    public void save()
    {

        FileManager.saveJsonConfig("plugins/" + LiteCore.plugin.getName() + "/config.json", this);

    }

    /**
     * default_instance must be a LiteConfig or a subclass of it, because the result is cast to
     * LiteConfig.
     */
    public <T> T loadConfig(T default_instance)
    {

        FileManager.folderExists(List.of("plugins/" + LiteCore.plugin.getName(), "plugins/" + LiteCore.plugin.getName() + "/core"));

        T base;

        if (FileManager.fileExist("config.yml"))
        {

            base = FileManager.loadJsonConfig("plugins/" + LiteCore.plugin.getName() + "/config.yml", default_instance, true);

        }

        else base = FileManager.loadJsonConfig("plugins/" + LiteCore.plugin.getName() + "/config.json", default_instance, true);

        LiteCore.config = (LiteConfig) base;

        LiteCore.customization.load();

        // Customization is loaded before the version check, because update() merges into the
        // translations that load() has just read.
        if (LiteCore.config.update()) LiteCore.customization.update();

        CommandsLoader.load_commands();

        // The trial timer starts only when LiteCore.d is set and LiteCore.trial has been assigned.
        if (LiteCore.d && LiteCore.trial != null) LiteCore.trial.start();

        return base;

    }

    /**
     * On a version change this sets FileManager.update and stores the new version in the
     * configured format's file (config.json or config.yml). It returns true, and the
     * next start returns false.
     */
    public boolean update()
    {

        // Example: a stored 1.0.0 and a declared 1.2.0 differ. version becomes 1.2.0, the file is
        // saved, and the log shows 1.0.0 -> 1.2.0.
        if (!LiteCore.plugin.getDescription().getVersion().equals(core.version))
        {

            String old_version = core.version;

            FileManager.update = true;

            core.version = LiteCore.plugin.getDescription().getVersion();

            FileManager.saveJsonConfig("plugins/" + LiteCore.plugin.getName() + "/config.json", this);

            ServerUtils.log(Level.INFO, "You have updated the version " + old_version + " -> " + core.version);

            return true;

        }

        return false;

    }

}
