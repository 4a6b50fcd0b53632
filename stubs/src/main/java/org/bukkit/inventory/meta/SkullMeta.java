// Stand-in for the Bukkit API's SkullMeta (owner and skin of a player head), written from LiteFish's callers.
package org.bukkit.inventory.meta;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.profile.PlayerProfile;

/** Meta of PLAYER_HEAD. Keeps the owner as id, name and skin URL; getOwnerProfile() builds a fresh profile. */
public class SkullMeta extends ItemMeta {
    /**
     * Owner fields change together: setOwningPlayer drops any stored skin, and setOwnerProfile
     * with null clears all three. A head counts as owned when it has an id or a name. Serialize,
     * the NBT-like text, equality and hashing each add the three owner fields after the common
     * ones.
     */
    private static final long serialVersionUID = 1L;

    private UUID ownerId;
    private String ownerName;
    private String skin;

    SkullMeta() {
    }

    public boolean hasOwner() {
        return ownerId != null || ownerName != null;
    }

    /** The head shows this player (their skin is not known here). */
    public boolean setOwningPlayer(OfflinePlayer owner) {
        if (owner == null) {
            ownerId = null;
            ownerName = null;
        } else {
            ownerId = owner.getUniqueId();
            ownerName = owner.getName();
        }
        skin = null;
        return true;
    }

    /** A copy of the owner's profile with its skin, or null when the head has no owner. */
    public PlayerProfile getOwnerProfile() {
        if (!hasOwner()) return null;
        PlayerProfile p = new PlayerProfile(ownerId, ownerName);
        if (skin != null) {
            try {
                p.getTextures().setSkin(new URL(skin));
            } catch (MalformedURLException e) {
                throw new IllegalStateException(e);
            }
        }
        return p;
    }

    public void setOwnerProfile(PlayerProfile profile) {
        if (profile == null) {
            ownerId = null;
            ownerName = null;
            skin = null;
            return;
        }
        ownerId = profile.getUniqueId();
        ownerName = profile.getName();
        URL url = profile.getTextures().getSkin();
        skin = url == null ? null : url.toString();
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty() && !hasOwner();
    }

    @Override
    protected String metaType() {
        return "SKULL";
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = super.serialize();
        if (ownerId != null) map.put("skull-owner-id", ownerId.toString());
        if (ownerName != null) map.put("skull-owner", ownerName);
        if (skin != null) map.put("skin", skin);
        return map;
    }

    /** SkullOwner:{Id,Name,Properties:{textures:[{Value:"<base64 of the textures JSON>"}]}}. */
    @Override
    protected void addNbtParts(List<String> parts) {
        super.addNbtParts(parts);
        if (!hasOwner()) return;
        StringBuilder b = new StringBuilder("SkullOwner:{");
        if (ownerId != null) {
            long m = ownerId.getMostSignificantBits(), l = ownerId.getLeastSignificantBits();
            b.append("Id:[I;").append((int) (m >> 32)).append(',').append((int) m).append(',')
                    .append((int) (l >> 32)).append(',').append((int) l).append(']');
        }
        if (ownerName != null) {
            if (ownerId != null) b.append(',');
            // A plain player name needs no quotes in this text form.
            b.append("Name:").append(ownerName.matches("[A-Za-z0-9_]+") ? ownerName : quote(ownerName));
        }
        if (skin != null) {
            String json = "{\"textures\":{\"SKIN\":{\"url\":\"" + skin + "\"}}}";
            String value = Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
            b.append(",Properties:{textures:[{Value:\"").append(value).append("\"}]}");
        }
        parts.add(b.append('}').toString());
    }

    @Override
    public SkullMeta clone() {
        return (SkullMeta) super.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        SkullMeta s = (SkullMeta) o;
        return Objects.equals(ownerId, s.ownerId) && Objects.equals(ownerName, s.ownerName) && Objects.equals(skin, s.skin);
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 + Objects.hash(ownerId, ownerName, skin);
    }
}
