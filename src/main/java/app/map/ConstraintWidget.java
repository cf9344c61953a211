package app.map;

/**
 * A widget of the constraint solver as LayoutMeasurer sees it (the solver keeps its runs and
 * measure state to its own package): its size and place, how each dimension is set, and its two
 * runs, horizontal and vertical.
 */
public class ConstraintWidget {
    public enum DimensionBehaviour { FIXED, WRAP_CONTENT, MATCH_CONSTRAINT, MATCH_PARENT }

    public final DimensionBehaviour[] dimensionBehaviours = {DimensionBehaviour.FIXED, DimensionBehaviour.FIXED};
    public final int[] resolvedMatchConstraintDefault = new int[2];
    private final ConstraintAnchor[] anchors = new ConstraintAnchor[ConstraintAnchor.Type.values().length];
    public HorizontalRun horizontalRun;
    public VerticalRun verticalRun;
    public boolean measured, skipLayout, hasBaseline;
    public float dimensionRatio;
    public int matchConstraintDefaultWidth, matchConstraintDefaultHeight, visibility, baselineDistance;
    public int solvedX, solvedY, layoutWidth, layoutHeight, minWidth, minHeight;

    public ConstraintWidget() {
        for (int i = 0; i < anchors.length; i++) {
            anchors[i] = new ConstraintAnchor();
        }
    }

    public void ensureRuns() {
        if (horizontalRun == null) {
            horizontalRun = new HorizontalRun(this);
        }
        if (verticalRun == null) {
            verticalRun = new VerticalRun(this);
        }
    }

    public DimensionBehaviour getDimensionBehaviour(int orientation) {
        return dimensionBehaviours[orientation];
    }

    public DimensionBehaviour getHorizontalDimensionBehaviour() {
        return dimensionBehaviours[0];
    }

    public DimensionBehaviour getVerticalDimensionBehaviour() {
        return dimensionBehaviours[1];
    }

    public void setHorizontalDimensionBehaviour(DimensionBehaviour behaviour) {
        dimensionBehaviours[0] = behaviour;
    }

    public void setVerticalDimensionBehaviour(DimensionBehaviour behaviour) {
        dimensionBehaviours[1] = behaviour;
    }

    /** Its anchors hold margins and connect to no other widget, so it is in no chain. */
    public boolean isInHorizontalChain() {
        return false;
    }

    public boolean isInVerticalChain() {
        return false;
    }

    public ConstraintAnchor getAnchor(ConstraintAnchor.Type type) {
        return anchors[type.ordinal()];
    }

    public int getX() {
        return solvedX;
    }

    public int getY() {
        return solvedY;
    }

    public int getLeft() {
        return solvedX;
    }

    public int getTop() {
        return solvedY;
    }

    public int getWidth() {
        return layoutWidth;
    }

    public int getHeight() {
        return layoutHeight;
    }

    /** The width, never under the minimum width. */
    public void setWidth(int width) {
        layoutWidth = Math.max(width, minWidth);
    }

    public void setHeight(int height) {
        layoutHeight = Math.max(height, minHeight);
    }

    public void setMinWidth(int width) {
        minWidth = width;
    }

    public void setMinHeight(int height) {
        minHeight = height;
    }

    public void setBaselineDistance(int distance) {
        baselineDistance = distance;
    }
}
