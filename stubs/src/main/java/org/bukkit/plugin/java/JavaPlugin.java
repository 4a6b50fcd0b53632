// Stand-in for the Bukkit API's JavaPlugin (host server API), written from LiteFish's callers.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Base of plugin main classes. A jar plugin is built with the no-arg constructor and then set up by the server's
 * loader through init(); a stand-in plugin without a jar uses JavaPlugin(name, version).
 */
public abstract class JavaPlugin implements Plugin {
    private boolean enabled;
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private File file;
    private Logger logger;

    public JavaPlugin() {
    }

    /** For plugins that come without a jar: description from name/version, data folder plugins/<name>. */
    protected JavaPlugin(String name, String version) {
        init(Bukkit.getServer(), new PluginDescriptionFile(name, version, getClass().getName()), new File("plugins", name), null);
    }

    /** Called once by the server's plugin loader right after construction. */
    public final void init(Server server, PluginDescriptionFile description, File dataFolder, File file) {
        if (this.description != null) throw new IllegalStateException("Plugin already initialized");
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.file = file;
        this.logger = pluginLogger(description.getName());
    }

    /** A logger printing "[LEVEL] [Name] message" (and any stack trace) to the current standard output. */
    private static Logger pluginLogger(String name) {
        Logger l = Logger.getLogger("plugin." + name);
        l.setUseParentHandlers(false);
        for (Handler h : l.getHandlers()) l.removeHandler(h);
        l.addHandler(new Handler() {
            @Override
            public void publish(LogRecord r) {
                StringBuilder sb = new StringBuilder("[" + r.getLevel().getName() + "] [" + name + "] ");
                sb.append(r.getParameters() == null ? r.getMessage() : java.text.MessageFormat.format(r.getMessage(), r.getParameters()));
                if (r.getThrown() != null) {
                    StringWriter w = new StringWriter();
                    r.getThrown().printStackTrace(new PrintWriter(w));
                    sb.append('\n').append(w.toString().stripTrailing());
                }
                System.out.println(sb);
                System.out.flush();
            }

            @Override
            public void flush() {
                System.out.flush();
            }

            @Override
            public void close() {
            }
        });
        return l;
    }

    @Override
    public String getName() {
        return description.getName();
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public Server getServer() {
        return server;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public File getDataFolder() {
        return dataFolder;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /** Flips the state and runs onEnable / onDisable (the PluginManager calls this). */
    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) onEnable();
        else onDisable();
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }

    /** Reads a resource from the plugin's own jar (or class path for a stand-in plugin); null if missing. */
    @Override
    public InputStream getResource(String filename) {
        if (filename == null) throw new IllegalArgumentException("Filename cannot be null");
        try {
            URL url = getClass().getClassLoader().getResource(filename);
            if (url == null) return null;
            URLConnection connection = url.openConnection();
            connection.setUseCaches(false);
            return connection.getInputStream();
        } catch (IOException e) {
            return null;
        }
    }

    /** Copies a jar resource to the same path under the data folder; keeps an existing file unless replace. */
    @Override
    public void saveResource(String resourcePath, boolean replace) {
        if (resourcePath == null || resourcePath.isEmpty()) {
            throw new IllegalArgumentException("ResourcePath cannot be null or empty");
        }
        resourcePath = resourcePath.replace('\\', '/');
        InputStream in = getResource(resourcePath);
        if (in == null) {
            throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found in " + file);
        }
        File outFile = new File(dataFolder, resourcePath);
        try (InputStream input = in) {
            File outDir = outFile.getParentFile();
            if (outDir != null) outDir.mkdirs();
            if (outFile.exists() && !replace) {
                logger.log(Level.WARNING, "Could not save " + outFile.getName() + " to " + outFile + " because "
                        + outFile.getName() + " already exists.");
                return;
            }
            try (OutputStream out = Files.newOutputStream(outFile.toPath())) {
                input.transferTo(out);
            }
        } catch (IOException ex) {
            logger.log(Level.SEVERE, "Could not save " + outFile.getName() + " to " + outFile, ex);
        }
    }

    @Override
    public String toString() {
        return description == null ? getClass().getName() : description.getFullName();
    }
}
