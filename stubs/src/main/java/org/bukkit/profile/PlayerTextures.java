// Stand-in for the Bukkit API's PlayerTextures (host server API), written from LiteFish's callers.
package org.bukkit.profile;

import java.net.URL;

/** A profile's skin URL (a head's texture). */
public class PlayerTextures {
    private URL skin;

    public URL getSkin() { return skin; }

    public void setSkin(URL skin) { this.skin = skin; }
}
