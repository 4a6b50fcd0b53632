// Stand-in for the Bukkit API's Plugin (host server API), written from LiteFish's callers.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;

import org.bukkit.Server;

/** A plugin as the server and other plugins see it. */
public interface Plugin {
    String getName();

    PluginDescriptionFile getDescription();

    Server getServer();

    Logger getLogger();

    File getDataFolder();

    void saveResource(String resourcePath, boolean replace);

    InputStream getResource(String filename);

    boolean isEnabled();

    void onEnable();

    void onDisable();
}
