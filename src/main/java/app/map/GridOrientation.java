package app.map;

/** The direction in which a grid of items scrolls. */
public enum GridOrientation {
    HORIZONTAL,
    VERTICAL
}
