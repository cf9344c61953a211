package app.map;

import java.util.ArrayList;

/**
 * The constraint solver's root widget as LayoutMeasurer sees it (a helper for LayoutMeasurer): its
 * children, the measurer that measures them, its dependency graph, and the measure solver that
 * keeps the children whose size waits for their constraints.
 */
public class ConstraintWidgetContainer extends ConstraintWidget {
    public final ArrayList<ConstraintWidget> children = new ArrayList<>();
    /** The largest width and height that it may take. */
    public final int[] maxDimensions = {Integer.MAX_VALUE, Integer.MAX_VALUE};
    public final WidgetGroupSolver widgetGroupSolver = new WidgetGroupSolver(this);
    public final LayoutMeasurer measureSolver = new LayoutMeasurer(this);
    public LayoutMeasurer.Measurer measurer;
    public int savedOptimizationFlags;

    public void invalidateGraph() {
        widgetGroupSolver.graphDirty = true;
    }

    public boolean optimizeFor(int flag) {
        return OptimizationFlags.hasFlag(savedOptimizationFlags, flag);
    }

    public void setOptimizerFlags(int flags) {
        savedOptimizationFlags = flags;
    }

    /** Resolves the runs along an orientation from the container's own size; true when all of them are. */
    public boolean setupDimension(boolean optimizeWrap, int orientation) {
        WidgetRun own = orientation == 0 ? horizontalRun : verticalRun;
        DimensionBehaviour behaviour = getDimensionBehaviour(orientation);
        if (optimizeWrap && behaviour == DimensionBehaviour.WRAP_CONTENT) {
            own.dimension.resolve(widgetGroupSolver.computeWrap(this, orientation));
        } else if (behaviour == DimensionBehaviour.FIXED || behaviour == DimensionBehaviour.MATCH_PARENT) {
            own.dimension.resolve(own.size());
        }
        own.apply();
        widgetGroupSolver.measureWidgets();
        boolean resolved = own.resolved;
        for (WidgetRun run : widgetGroupSolver.runs) {
            if (run.orientation == orientation && run.widget != this) {
                run.apply();
                resolved &= run.resolved;
            }
        }
        return resolved;
    }

    /** Gives the container and its children the places and sizes resolved along the given orientations. */
    public void applyResolved(boolean horizontal, boolean vertical) {
        ArrayList<ConstraintWidget> widgets = new ArrayList<>(children);
        widgets.add(this);
        for (ConstraintWidget widget : widgets) {
            if (horizontal && widget.horizontalRun.resolved) {
                widget.horizontalRun.applyToWidget();
            }
            if (vertical && widget.verticalRun.resolved) {
                widget.verticalRun.applyToWidget();
            }
        }
    }

    /** Keeps, for the measure solver, the children whose size waits for their constraints. */
    public void updateHierarchy() {
        measureSolver.widgets.clear();
        for (ConstraintWidget child : children) {
            if (child.getHorizontalDimensionBehaviour() == DimensionBehaviour.MATCH_CONSTRAINT
                    || child.getVerticalDimensionBehaviour() == DimensionBehaviour.MATCH_CONSTRAINT) {
                measureSolver.widgets.add(child);
            }
        }
        invalidateGraph();
    }
}
