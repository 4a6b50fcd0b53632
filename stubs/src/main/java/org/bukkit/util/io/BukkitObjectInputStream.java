// Stand-in for the Bukkit API's BukkitObjectInputStream (reads ItemStacks back from bytes), written from LiteFish's callers.
package org.bukkit.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/** Plain Java deserialization, the counterpart of BukkitObjectOutputStream. */
public class BukkitObjectInputStream extends ObjectInputStream {
    public BukkitObjectInputStream(InputStream in) throws IOException {
        super(in);
    }
}
