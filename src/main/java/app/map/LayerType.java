package app.map;

/** How a map layer draws its features. */
public enum LayerType {
    FILL,
    LINE,
    SYMBOL
}
