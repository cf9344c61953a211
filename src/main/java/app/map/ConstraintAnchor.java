package app.map;

/** A side of a constraint solver's widget, with its margin (a helper for LayoutMeasurer). */
public class ConstraintAnchor {
    public enum Type { LEFT, TOP, RIGHT, BOTTOM }

    public int margin;

    public int getMargin() {
        return margin;
    }
}
