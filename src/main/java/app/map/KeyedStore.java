package app.map;

/** Keys in order, each of them enabled or not. */
public interface KeyedStore<K, V> {
    Iterable<K> getKeys();

    boolean isEnabled(K key);
}
