// Stand-in for the Bukkit API's PersistentDataContainer (custom tags on items and entities), written from LiteFish's callers.
package org.bukkit.persistence;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.NamespacedKey;

/**
 * Keeps values by "namespace:key" in key order, so two containers with the same tags are equal and
 * serialize to the same bytes. Entities and item metas each own one (public constructor).
 */
public class PersistentDataContainer implements Serializable {
    private static final long serialVersionUID = 1L;

    private final TreeMap<String, Object> values = new TreeMap<>();

    public PersistentDataContainer() {
    }

    /** A copy whose later changes do not reach this container (values are immutable). */
    public PersistentDataContainer copy() {
        PersistentDataContainer c = new PersistentDataContainer();
        c.values.putAll(values);
        return c;
    }

    public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
        if (key == null || type == null || value == null) {
            throw new IllegalArgumentException("key, type and value must not be null");
        }
        values.put(key.toString(), type.toPrimitive(value));
    }

    /** True when the key is present and stored in type's primitive form. */
    public <P, C> boolean has(NamespacedKey key, PersistentDataType<P, C> type) {
        Object v = values.get(key.toString());
        return v != null && type.getPrimitiveType().isInstance(v);
    }

    public boolean has(NamespacedKey key) {
        return values.containsKey(key.toString());
    }

    /** Null when absent; a value stored with another primitive type throws IllegalArgumentException. */
    public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) {
        Object v = values.get(key.toString());
        if (v == null) return null;
        if (!type.getPrimitiveType().isInstance(v)) {
            throw new IllegalArgumentException("The found tag instance (" + v.getClass().getSimpleName()
                    + ") cannot store " + type.getPrimitiveType().getSimpleName());
        }
        return type.fromPrimitive(type.getPrimitiveType().cast(v));
    }

    public <P, C> C getOrDefault(NamespacedKey key, PersistentDataType<P, C> type, C defaultValue) {
        C v = get(key, type);
        return v != null ? v : defaultValue;
    }

    public void remove(NamespacedKey key) {
        values.remove(key.toString());
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    /** "namespace:key" -> stored value, in key order (for ItemMeta.serialize and the terminal). */
    public Map<String, Object> asMap() {
        return new TreeMap<>(values);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PersistentDataContainer c && c.values.equals(values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
