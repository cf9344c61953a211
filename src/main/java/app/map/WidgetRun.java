package app.map;

/**
 * A widget's place and size along one orientation, for the constraint solver's direct measure (a
 * helper for LayoutMeasurer): its start, end and dimension, each resolved once it is known.
 */
public class WidgetRun {
    public final ConstraintWidget widget;
    public final int orientation;
    public final DependencyNode start = new DependencyNode();
    public final DependencyNode end = new DependencyNode();
    public final DependencyNode dimension = new DependencyNode();
    public boolean resolved;

    public WidgetRun(ConstraintWidget widget, int orientation) {
        this.widget = widget;
        this.orientation = orientation;
    }

    public void reset() {
        start.resolved = false;
        end.resolved = false;
        dimension.resolved = false;
        resolved = false;
    }

    /** The widget's place along this run's orientation. */
    public int position() {
        return orientation == 0 ? widget.getX() : widget.getY();
    }

    /** The widget's size along this run's orientation. */
    public int size() {
        return orientation == 0 ? widget.getWidth() : widget.getHeight();
    }

    /** A size set by its constraints waits for the others, so it can't give the wrap. */
    public boolean supportsWrapComputation() {
        return widget.getDimensionBehaviour(orientation) != ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT;
    }

    /** A match-parent size follows the parent's, once that is known. */
    public void measure(WidgetRun parent) {
        if (widget.getDimensionBehaviour(orientation) == ConstraintWidget.DimensionBehaviour.MATCH_PARENT
                && parent.dimension.resolved && !dimension.resolved) {
            dimension.resolve(parent.dimension.value);
        }
    }

    /** Resolves what follows from what is known: a fixed size, the start, then the end. */
    public void apply() {
        if (!dimension.resolved && widget.getDimensionBehaviour(orientation) == ConstraintWidget.DimensionBehaviour.FIXED) {
            dimension.resolve(size());
        }
        if (!start.resolved) {
            start.resolve(position());
        }
        if (dimension.resolved) {
            end.resolve(start.value + dimension.value);
        }
        resolved = start.resolved && end.resolved && dimension.resolved;
    }

    /** Gives the widget its resolved place and size. */
    public void applyToWidget() {
        if (orientation == 0) {
            widget.solvedX = start.value;
            widget.setWidth(dimension.value);
        } else {
            widget.solvedY = start.value;
            widget.setHeight(dimension.value);
        }
    }
}
