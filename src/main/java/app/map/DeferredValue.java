package app.map;

public abstract class DeferredValue {
    /** Returns the resolved result of this object. */
    public abstract Object resolve();

    @Override
    public String toString() {
        return resolve().toString();
    }
}
