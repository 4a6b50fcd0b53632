// Stand-in for Boss' bundled Tuple (hooked plugin API): a key and a value.
package org.mineacademy.boss.lib.model;

public class Tuple<K, V> {
    private final K key;
    private final V value;

    public Tuple(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public V getValue() {
        return value;
    }
}
