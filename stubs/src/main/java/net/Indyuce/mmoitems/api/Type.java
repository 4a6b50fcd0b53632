// Stand-in for MMOItems' item Type (hooked plugin API): known by its id, e.g. SWORD.
package net.Indyuce.mmoitems.api;

public class Type {
    private final String id;

    public Type(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
