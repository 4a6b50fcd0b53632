// Stand-in server: the class loader a plugin jar gets (host server runtime).
package stubserver;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import stubserver.plugins.StandInPlugins;

/**
 * Loads a plugin jar's own classes and resources from the jar first (so each server start gets fresh plugin
 * statics even when the same classes are on the class path); the server API (java, org.bukkit, stubserver) always
 * comes from the parent. Classes of stand-in plugins that were not started are hidden, as on a server without them.
 */
final class PluginClassLoader extends URLClassLoader {
    static {
        registerAsParallelCapable();
    }

    PluginClassLoader(File jar, ClassLoader parent) throws MalformedURLException {
        super(new URL[] {jar.toURI().toURL()}, parent);
    }

    private static boolean serverSide(String name) {
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("jdk.") || name.startsWith("sun.")
                || name.startsWith("org.bukkit.") || name.startsWith("stubserver.");
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null && !serverSide(name)) {
                try {
                    c = findClass(name);
                } catch (ClassNotFoundException e) {
                    // not in the jar
                }
            }
            if (c == null) {
                if (StandInPlugins.hiddenPackage(name)) throw new ClassNotFoundException(name);
                c = getParent().loadClass(name);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }

    @Override
    public URL getResource(String name) {
        URL url = findResource(name);
        return url != null ? url : getParent().getResource(name);
    }

    @Override
    public Enumeration<URL> getResources(String name) throws IOException {
        List<URL> all = new ArrayList<>(Collections.list(findResources(name)));
        all.addAll(Collections.list(getParent().getResources(name)));
        return Collections.enumeration(all);
    }
}
