// Stand-in for Lands' RoleFlag (hooked plugin API): an action a land role may be allowed.
package me.angeschossen.lands.api.flags.type;

public class RoleFlag {
    private final String name;

    public RoleFlag(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
