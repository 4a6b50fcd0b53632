// Stand-in server: start, tick and stop of the in-memory server with a plugin jar (host server runtime).
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ForkJoinWorkerThread;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

import stubserver.plugins.StandInPlugins;
import stubserver.world.WorldFile;

/**
 * The programmatic front of the stand-in server; Main is a stdin loop over it.
 * start() loads the plugin jar (own class loader, plugin.yml, main class, data folder plugins/&lt;name&gt; relative to
 * the working directory), adds the named stand-in plugins, enables the stand-ins and then the jar plugin;
 * run(line) handles one terminal line and returns everything printed meanwhile; stop() disables in reverse order
 * and clears the static state, so a later start() in the same JVM begins afresh; the worlds are kept in the server
 * folder in between (stubserver.world.WorldFile), as a server keeps its world folders.
 */
public class StubServer {
    private Server server;
    private PluginClassLoader loader;
    private final List<Plugin> loadOrder = new ArrayList<>();
    private Plugin plugin;
    private Terminal terminal;
    private PrintStream originalOut;
    private PrintStream originalErr;
    private final ByteArrayOutputStream capture = new ByteArrayOutputStream();
    private boolean capturing;
    private boolean stopRequested;

    /** Starts with the working directory as server folder. */
    public void start(Path pluginJar, String... standInPlugins) throws Exception {
        start(pluginJar, Path.of("").toAbsolutePath(), standInPlugins);
    }

    /** The plugin resolves plugins/... against the JVM's working directory, so workDir must be that folder. */
    public void start(Path pluginJar, Path workDir, String... standInPlugins) throws Exception {
        if (server != null) throw new IllegalStateException("already started");
        Path cwd = Path.of("").toAbsolutePath().normalize();
        if (!workDir.toAbsolutePath().normalize().equals(cwd)) {
            throw new IllegalArgumentException("workDir " + workDir + " must be the working directory " + cwd);
        }
        installTee();
        stopRequested = false;
        Worlds.reset();
        server = new Server();
        Bukkit.setServer(server);
        for (World w : Worlds.all()) WorldFile.load(w);
        new File("plugins").mkdirs();
        VanillaCommands.register();

        List<Plugin> standIns = new ArrayList<>();
        for (String name : standInPlugins) {
            Plugin p = StandInPlugins.create(name);
            if (p == null) {
                System.out.println("[ERROR] Unknown stand-in plugin '" + name + "'; known: " + StandInPlugins.names());
                continue;
            }
            server.getPluginManager().addPlugin(p);
            standIns.add(p);
        }
        plugin = loadJar(pluginJar.toFile());
        loadOrder.addAll(standIns);
        if (plugin != null) loadOrder.add(plugin);

        for (Plugin p : standIns) server.getPluginManager().enablePlugin(p);
        if (plugin != null) {
            registerYamlCommands(plugin);
            server.getPluginManager().enablePlugin(plugin);
        }
        terminal = new Terminal(this);
        System.out.println("Done. " + loadOrder.size() + " plugin(s) enabled: " + names() + ". Type help for the verbs.");
    }

    private String names() {
        List<String> n = new ArrayList<>();
        for (Plugin p : loadOrder) if (p.isEnabled()) n.add(p.getName());
        return String.join(", ", n);
    }

    /** Reads plugin.yml, builds the main class with the jar's own class loader and sets it up; null on failure. */
    private JavaPlugin loadJar(File jar) throws IOException {
        PluginDescriptionFile description;
        try (JarFile jf = new JarFile(jar)) {
            JarEntry entry = jf.getJarEntry("plugin.yml");
            if (entry == null) throw new IllegalArgumentException("Jar does not contain plugin.yml: " + jar);
            description = new PluginDescriptionFile(jf.getInputStream(entry));
        }
        for (String dep : description.getDepend()) {
            if (server.getPluginManager().getPlugin(dep) == null) {
                System.out.println("[ERROR] Could not load '" + jar + "': Unknown dependency " + dep
                        + ". Start the server with it.");
                return null;
            }
        }
        loader = new PluginClassLoader(jar.getAbsoluteFile(), StubServer.class.getClassLoader());
        try {
            Class<?> main = Class.forName(description.getMain(), true, loader);
            if (!JavaPlugin.class.isAssignableFrom(main)) {
                throw new IllegalArgumentException("main class `" + description.getMain() + "' does not extend JavaPlugin");
            }
            JavaPlugin p = (JavaPlugin) main.getDeclaredConstructor().newInstance();
            p.init(server, description, new File("plugins", description.getName()), jar.getAbsoluteFile());
            server.getPluginManager().addPlugin(p);
            System.out.println("[INFO] Loading " + description.getFullName());
            return p;
        } catch (ReflectiveOperationException | LinkageError e) {
            System.out.println("[ERROR] Could not load '" + jar + "': " + e);
            e.printStackTrace();
            return null;
        }
    }

    /** The commands section of plugin.yml, registered before onEnable as a server does. */
    private void registerYamlCommands(Plugin p) throws ReflectiveOperationException {
        Constructor<PluginCommand> c = PluginCommand.class.getDeclaredConstructor(String.class, Plugin.class);
        c.setAccessible(true);
        for (Map.Entry<String, Map<String, Object>> e : p.getDescription().getCommands().entrySet()) {
            PluginCommand cmd = c.newInstance(e.getKey(), p);
            Map<String, Object> m = e.getValue();
            if (m.get("description") != null) cmd.setDescription(m.get("description").toString());
            if (m.get("usage") != null) cmd.setUsage(m.get("usage").toString());
            if (m.get("permission") != null) cmd.setPermission(m.get("permission").toString());
            Object aliases = m.get("aliases");
            if (aliases instanceof List<?> l) cmd.setAliases(l.stream().map(String::valueOf).toList());
            else if (aliases != null) cmd.setAliases(List.of(aliases.toString()));
            server.getCommandMap().register(p.getName(), cmd);
        }
    }

    /** Handles one terminal line and returns everything printed (to players, console, log) while handling it. */
    public String run(String line) {
        if (server == null) throw new IllegalStateException("not started");
        synchronized (capture) {
            capture.reset();
            capturing = true;
        }
        try {
            terminal.handle(line);
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            System.out.flush();
            System.err.flush();
        }
        synchronized (capture) {
            capturing = false;
            return capture.toString(StandardCharsets.UTF_8);
        }
    }

    /** One server tick: due tasks, then the worlds (entities move, items are picked up). */
    public void tick() {
        settle();
        server.tick();
    }

    /**
     * A tick is 50 ms of real time on a server: work the plugin handed to another thread (a CompletableFuture's
     * *Async callback after a chat reply or a pick; the common pool, or a thread per task on a small machine) is
     * done before it, so what that work schedules runs in this tick.
     */
    private static void settle() {
        long end = System.currentTimeMillis() + 5000;
        for (int round = 0; round < 3; round++) {
            ForkJoinPool.commonPool().awaitQuiescence(5, TimeUnit.SECONDS);
            boolean waited = false;
            for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
                Thread t = e.getKey();
                if (t == Thread.currentThread() || t instanceof ForkJoinWorkerThread || !handedOff(t, e.getValue())) continue;
                try {
                    t.join(Math.max(1, end - System.currentTimeMillis()));
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                    return;
                }
                waited = true;
            }
            if (!waited) return;
        }
    }

    /** A thread running a CompletableFuture task, or one just started for it (no frames yet). */
    private static boolean handedOff(Thread t, StackTraceElement[] stack) {
        if (stack.length == 0) return t.getName().startsWith("Thread-");
        for (StackTraceElement f : stack) if (f.getClassName().startsWith("java.util.concurrent.CompletableFuture")) return true;
        return false;
    }

    /** True once a `stop` line was handled. */
    public boolean isStopRequested() {
        return stopRequested;
    }

    void requestStop() {
        stopRequested = true;
    }

    public Server getServer() {
        return server;
    }

    public Plugin getPlugin() {
        return plugin;
    }

    /** The player the terminal acts as, or null before anyone joined. */
    public Player getCurrentPlayer() {
        return terminal == null ? null : terminal.current();
    }

    /** Runs the plugins' waiting async tasks, disables the plugins (the jar's first), forgets the server and worlds, closes the jar. */
    public void stop() {
        if (server == null) return;
        server.getScheduler().finishAsync();
        for (int i = loadOrder.size() - 1; i >= 0; i--) server.getPluginManager().disablePlugin(loadOrder.get(i));
        loadOrder.clear();
        for (World w : Worlds.all()) {
            try {
                WorldFile.save(w);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        plugin = null;
        terminal = null;
        Bukkit.setServer(null);
        Worlds.reset();
        server = null;
        if (loader != null) {
            try {
                loader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            loader = null;
        }
        System.out.println("Server stopped.");
        removeTee();
    }

    // ---- output: everything written to stdout/stderr also goes to the capture while run() works ----

    private void installTee() {
        if (originalOut != null) return;
        originalOut = System.out;
        originalErr = System.err;
        System.setOut(new PrintStream(new Tee(originalOut), true, StandardCharsets.UTF_8));
        System.setErr(new PrintStream(new Tee(originalErr), true, StandardCharsets.UTF_8));
    }

    private void removeTee() {
        if (originalOut == null) return;
        System.out.flush();
        System.err.flush();
        System.setOut(originalOut);
        System.setErr(originalErr);
        originalOut = null;
        originalErr = null;
    }

    /** Writes through to the real stream and, while capturing, to the capture buffer. */
    private final class Tee extends OutputStream {
        private final OutputStream target;

        Tee(OutputStream target) {
            this.target = target;
        }

        @Override
        public void write(int b) throws IOException {
            target.write(b);
            synchronized (capture) {
                if (capturing) capture.write(b);
            }
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            target.write(b, off, len);
            synchronized (capture) {
                if (capturing) capture.write(b, off, len);
            }
        }

        @Override
        public void flush() throws IOException {
            target.flush();
        }
    }
}
