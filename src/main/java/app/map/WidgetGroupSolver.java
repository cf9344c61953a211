package app.map;

import java.util.ArrayList;

/**
 * The constraint solver's dependency graph as LayoutMeasurer sees it (the solver keeps it to its
 * package): the runs of a container and of its children, resolved directly where their sizes
 * don't wait for constraints.
 */
public class WidgetGroupSolver {
    public final ConstraintWidgetContainer container;
    public final ConstraintWidgetContainer rootContainer;
    public final ArrayList<WidgetRun> runs = new ArrayList<>();
    public boolean graphDirty = true;
    public boolean measuresDirty = true;

    public WidgetGroupSolver(ConstraintWidgetContainer container) {
        this.container = container;
        this.rootContainer = container;
    }

    /** The runs: the container's, then each child's; a guideline's give a place only. */
    public void buildGraph() {
        runs.clear();
        container.ensureRuns();
        runs.add(container.horizontalRun);
        runs.add(container.verticalRun);
        for (ConstraintWidget child : container.children) {
            child.ensureRuns();
            if (child instanceof Guideline) {
                runs.add(new GuidelineRun((Guideline) child, 0));
                runs.add(new GuidelineRun((Guideline) child, 1));
            } else {
                runs.add(child.horizontalRun);
                runs.add(child.verticalRun);
            }
        }
        graphDirty = false;
    }

    /** Measures, through the container's measurer, each child whose size waits for nothing else. */
    public void addChildren(ConstraintWidgetContainer root) {
        for (ConstraintWidget child : root.children) {
            if (child.measured || child instanceof Guideline || waits(child, 0) || waits(child, 1)) {
                continue;
            }
            root.measureSolver.measureWidget(root.measurer, child, false);
            child.horizontalRun.dimension.resolve(child.getWidth());
            child.verticalRun.dimension.resolve(child.getHeight());
            child.measured = true;
        }
    }

    private static boolean waits(ConstraintWidget widget, int orientation) {
        ConstraintWidget.DimensionBehaviour behaviour = widget.getDimensionBehaviour(orientation);
        return behaviour == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                || behaviour == ConstraintWidget.DimensionBehaviour.MATCH_PARENT;
    }

    /** Gives each match-parent size the container's, once that is known. */
    public void measureWidgets() {
        for (ConstraintWidget child : container.children) {
            child.horizontalRun.measure(container.horizontalRun);
            child.verticalRun.measure(container.verticalRun);
        }
    }

    /** The size that wraps the children along an orientation: the farthest that a measured one reaches. */
    public int computeWrap(ConstraintWidgetContainer root, int orientation) {
        int wrap = 0;
        for (WidgetRun run : runs) {
            if (run.widget != root && run.orientation == orientation && run.dimension.resolved) {
                wrap = Math.max(wrap, run.position() + run.dimension.value);
            }
        }
        return wrap;
    }
}
