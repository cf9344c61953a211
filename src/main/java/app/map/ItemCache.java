package app.map;

/** The item last chosen from a list. */
public class ItemCache<T> {
    private T item;

    public void put(T item) {
        this.item = item;
    }

    public T get() {
        return item;
    }
}
