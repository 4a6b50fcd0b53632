// Stand-in for the Bukkit API's PermissionDefault (host server API), written from LiteFish's callers.
package org.bukkit.permissions;

/** Who has a permission node when nobody granted or revoked it explicitly. */
public enum PermissionDefault {
    TRUE, FALSE, OP, NOT_OP;

    public boolean getValue(boolean op) {
        switch (this) {
            case TRUE: return true;
            case FALSE: return false;
            case OP: return op;
            default: return !op;
        }
    }

    /** Reads plugin.yml spellings: true, false, op, isop, operator, not op, !op, notop ... ; null if unknown. */
    public static PermissionDefault getByName(String name) {
        if (name == null) return null;
        String n = name.toLowerCase().replaceAll("[^a-z!]", "");
        switch (n) {
            case "true": return TRUE;
            case "false": return FALSE;
            case "op": case "isop": case "operator": case "isoperator": case "admin": case "isadmin": return OP;
            case "!op": case "notop": case "!operator": case "notoperator": case "!admin": case "notadmin": return NOT_OP;
            default: return null;
        }
    }
}
