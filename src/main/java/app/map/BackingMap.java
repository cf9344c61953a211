package app.map;

/** A map's entry as its backing tree keeps it (Gson keeps its own node to its package): a key and its value. */
public final class BackingMap {
    private BackingMap() {
    }

    public static class Node<K, V> extends AbstractMapEntry<K, V> {
        public final K key;
        public V value;

        public Node(K key, V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public K getKey() {
            return key;
        }

        @Override
        public V getValue() {
            return value;
        }

        @Override
        public V setValue(V value) {
            V old = this.value;
            this.value = value;
            return old;
        }
    }
}
