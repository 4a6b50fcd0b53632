// Stand-in for Cumulus' FormImage (Geyser's form API): a button image by URL or resource path.
package org.geysermc.cumulus.util;

public class FormImage {
    public enum Type { URL, PATH }

    private final Type type;
    private final String data;

    public FormImage(Type type, String data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public String toString() {
        return type.name().toLowerCase() + " " + data;
    }
}
