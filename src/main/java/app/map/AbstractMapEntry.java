/*
 * Gives map entries a "key=value" string by reading the key and value of BackingMap.Node, so every
 * subclass must be a Node, since toString casts to it.
 */
package app.map;

import java.util.Map;

public abstract class AbstractMapEntry<K, V> implements Map.Entry<K, V> {
    @Override  // java.util.Map$Entry
    public String toString() {
        BackingMap.Node node = (BackingMap.Node) this;
        // String.valueOf turns null parts into "null", so key "a" with a null value prints
        // "a=null".
        return String.valueOf(node.key) + "=" + String.valueOf(node.value);
    }
}
