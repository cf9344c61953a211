package app.map;

/** The spacing of a grid of items, in pixels, read by AppUtils' item spacing helpers. */
public class GridSpacingConfig {
    public int spanCount;
    public int horizontalPadding;
    public int verticalPadding;
    public int verticalSpace;
    public int startOffset;
    public int endOffset;
    private final GridOrientation orientation;
    private final GridMode mode;

    public GridSpacingConfig(GridOrientation orientation, GridMode mode) {
        this.orientation = orientation;
        this.mode = mode;
    }

    public GridOrientation getOrientation() {
        return orientation;
    }

    public GridMode getMode() {
        return mode;
    }
}
