// Stand-in for the Bukkit API's BukkitObjectOutputStream (writes ItemStacks as bytes), written from LiteFish's callers.
package org.bukkit.util.io;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/** Plain Java serialization; ItemStack and its meta are Serializable with stable bytes. */
public class BukkitObjectOutputStream extends ObjectOutputStream {
    public BukkitObjectOutputStream(OutputStream out) throws IOException {
        super(out);
    }
}
