package app.map;

/** How a grid lays its items out: in plain rows, or dropped with extra padding. */
public enum GridMode {
    NORMAL,
    DROP
}
