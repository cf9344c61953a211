package app.map;

/** A value of a widget run, such as its start, its end or its dimension, once it is known (a helper for LayoutMeasurer). */
public class DependencyNode {
    public int value;
    public boolean resolved;

    public void resolve(int value) {
        this.value = value;
        resolved = true;
    }
}
