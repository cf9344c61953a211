/*
 * Sizes the children of a constraint container and solves its layout for one measure request.
 * measure first tries to resolve sizes directly through the dependency graph when optimization
 * flag 64 or 128 is set and no child is in a chain or is a VirtualLayout. When that leaves an axis
 * unresolved, it asks the container's Measurer for each child's size and calls solve, then
 * re-measures for up to two more rounds while sizes or baselines keep changing. measureWidget
 * passes every request through the one shared MeasureResult, and solve applies the requested size
 * before updating the hierarchy of this object's own container.
 */
package app.map;

import android.view.View;
import android.view.View.MeasureSpec;

import androidx.constraintlayout.widget.ConstraintHelper;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;

import java.util.ArrayList;

public class LayoutMeasurer {
    /**
     * Its minimum sizes set the floor for the grown maximum size, and solve updates its hierarchy
     * whatever container solve is given.
     */
    public ConstraintWidgetContainer container;
    /**
     * Read in the re-measure phase of measure; the widget count decides whether that phase runs at
     * all.
     */
    public final ArrayList<ConstraintWidget> widgets = new ArrayList<>();
    /**
     * The one request/result object that every measureWidget call reuses, so its values hold only
     * until the next call.
     */
    public MeasureResult measure;

    /**
     * Inputs are the two behaviours, the current dimensions and useDimensions; the Measurer writes
     * back the measured size, the baseline and the measured flag.
     */
    public static class MeasureResult {
        public int measuredWidth;
        public int measuredHeight;
        public boolean measured;
        public int baselineDistance;
        public int horizontalDimension;
        public int verticalDimension;
        public ConstraintWidget.DimensionBehaviour horizontalBehavior;
        public ConstraintWidget.DimensionBehaviour verticalBehavior;
        public boolean measuredHasBaseline, useDimensions;
    }

    /** Measures a widget's view for its layout; the layout keeps its helpers to itself, so they are found among its views. */
    public abstract static class Measurer {
        public final ConstraintLayout layout;

        public Measurer(ConstraintLayout layout) {
            this.layout = layout;
        }

        /**
         * Implementations read the request fields of the result and must fill measuredWidth,
         * measuredHeight, the baseline fields and measured, which measureWidget copies onto the
         * widget.
         */
        public abstract void measure(ConstraintWidget widget, MeasureResult measure);

        /**
         * Collects the layout's direct child views that are ConstraintHelper, in child order, into
         * a new list on each call; a layout with no children gives an empty list.
         */
        public ArrayList<ConstraintHelper> helpers() {
            ArrayList<ConstraintHelper> helpers = new ArrayList<>();
            for (int i = 0; i < layout.getChildCount(); i++) {
                if (layout.getChildAt(i) instanceof ConstraintHelper) {
                    helpers.add((ConstraintHelper) layout.getChildAt(i));
                }
            }
            return helpers;
        }
    }

    public LayoutMeasurer(ConstraintWidgetContainer mainContainer) {
        measure = new MeasureResult();
        container = mainContainer;
    }

    /**
     * Always returns 0; the results are the sizes and positions written onto the container and its
     * children.
     */
    public long measure(ConstraintWidgetContainer layout, int optimizationLevel, int widthMode,
                        int maxMeasureWidth, int heightMode, int maxMeasureHeight) {
        Measurer measurer = layout.measurer;
        int childCount = layout.children.size();

        // These sizes are captured before any resizing below, and every later solve call is given
        // them.
        int mw = layout.getWidth();
        int mh = layout.getHeight();

        // Flag 128 enables the linear solve, and either 128 or 64 allows the direct graph pass.
        boolean linearSolved = OptimizationFlags.hasFlag(optimizationLevel, 128);
        boolean doOptimize = linearSolved || OptimizationFlags.hasFlag(optimizationLevel, 64);
        if (doOptimize) {
            // Any child in a horizontal or vertical chain, or any VirtualLayout, rules out the
            // graph pass for the whole container.
            for (int i = 0; i < childCount; i++) {
                ConstraintWidget child = layout.children.get(i);

                ConstraintWidget.DimensionBehaviour horizontalBehavior = child.getHorizontalDimensionBehaviour();
                ConstraintWidget.DimensionBehaviour verticalBehavior = child.getVerticalDimensionBehaviour();
                boolean horizontalMatchConstraints = horizontalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT;
                boolean verticalMatchConstraints = verticalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT;
                boolean ratioDependent = horizontalMatchConstraints && verticalMatchConstraints && child.dimensionRatio > 0;
                if ((child.isInHorizontalChain() && ratioDependent)
                        || (child.isInVerticalChain() && ratioDependent)
                        || (child instanceof VirtualLayout)
                        || (child.isInHorizontalChain() || child.isInVerticalChain())) {
                    doOptimize = false;
                    break;
                }
            }
        }

        // The graph pass survives only if both axes are EXACTLY or flag 128 is set; for example,
        // flag 64 with a width of AT_MOST turns it off.
        doOptimize = doOptimize & (
                (  (widthMode == MeasureSpec.EXACTLY)
                && (heightMode == MeasureSpec.EXACTLY)
                ) || linearSolved );

        boolean validDimension;
        int computations;
        if (doOptimize) {
            // Example: maxDimensions[0] = 2000 and maxMeasureWidth = 1080 give 1080; the width
            // changes, and the graph is invalidated, only for an EXACTLY axis whose size differs.
            int calculatedWidth = Math.min(layout.maxDimensions[0], maxMeasureWidth);
            int calculatedHeight = Math.min(layout.maxDimensions[1], maxMeasureHeight);
            if (widthMode == MeasureSpec.EXACTLY && layout.getWidth() != calculatedWidth) {
                layout.setWidth(calculatedWidth);
                layout.invalidateGraph();
            }
            if (heightMode == MeasureSpec.EXACTLY && layout.getHeight() != calculatedHeight) {
                layout.setHeight(calculatedHeight);
                layout.invalidateGraph();
            }
            // Both axes are exact, so the whole container is resolved through its runs, and
            // computations ends at 2.
            if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
                WidgetGroupSolver widgetGroupSolver = layout.widgetGroupSolver;
                boolean canUseOptimized = linearSolved;
                // Stale runs are cleared on the children and on the root before they are added
                // again, so no old resolved value survives into this pass.
                if (widgetGroupSolver.graphDirty || widgetGroupSolver.measuresDirty) {
                    for (ConstraintWidget child : widgetGroupSolver.container.children) {
                        child.ensureRuns();
                        child.measured = false;
                        child.horizontalRun.reset();
                        child.verticalRun.reset();
                    }
                    widgetGroupSolver.container.ensureRuns();
                    widgetGroupSolver.container.measured = false;
                    widgetGroupSolver.container.horizontalRun.reset();
                    widgetGroupSolver.container.verticalRun.reset();
                    widgetGroupSolver.measuresDirty = false;
                }
                widgetGroupSolver.addChildren(widgetGroupSolver.rootContainer);
                widgetGroupSolver.container.solvedX = 0;
                widgetGroupSolver.container.solvedY = 0;
                // The root's behaviours are saved because the wrap handling below switches them to
                // FIXED for the pass; they are restored after validation.
                ConstraintWidget.DimensionBehaviour originalHorizontal = widgetGroupSolver.container.getDimensionBehaviour(0);
                ConstraintWidget.DimensionBehaviour originalVertical = widgetGroupSolver.container.getDimensionBehaviour(1);
                if (widgetGroupSolver.graphDirty) {
                    widgetGroupSolver.buildGraph();
                }
                int x = widgetGroupSolver.container.getLeft();
                int y = widgetGroupSolver.container.getTop();
                // The root's start anchors resolve at its left and top so that child runs have a
                // fixed origin to measure from.
                widgetGroupSolver.container.horizontalRun.start.resolve(x);
                widgetGroupSolver.container.verticalRun.start.resolve(y);
                widgetGroupSolver.measureWidgets();
                if (originalHorizontal == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT
                        || originalVertical == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
                    // The wrap size is computed here only when flag 128 is set and every run
                    // supports wrap computation; otherwise the root keeps its wrap behaviour.
                    if (canUseOptimized) {
                        for (WidgetRun run : widgetGroupSolver.runs) {
                            if (!run.supportsWrapComputation()) {
                                canUseOptimized = false;
                                break;
                            }
                        }
                    }
                    if (canUseOptimized && originalHorizontal == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
                        widgetGroupSolver.container.setHorizontalDimensionBehaviour(ConstraintWidget.DimensionBehaviour.FIXED);
                        // The root width becomes the computed wrap extent along axis 0 and is
                        // resolved as a fixed dimension.
                        widgetGroupSolver.container.setWidth(widgetGroupSolver.computeWrap(widgetGroupSolver.container, 0));
                        widgetGroupSolver.container.horizontalRun.dimension.resolve(widgetGroupSolver.container.getWidth());
                    }
                    if (canUseOptimized && originalVertical == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
                        widgetGroupSolver.container.setVerticalDimensionBehaviour(ConstraintWidget.DimensionBehaviour.FIXED);
                        widgetGroupSolver.container.setHeight(widgetGroupSolver.computeWrap(widgetGroupSolver.container, 1));
                        widgetGroupSolver.container.verticalRun.dimension.resolve(widgetGroupSolver.container.getHeight());
                    }
                }
                ConstraintWidget.DimensionBehaviour[] behaviours = widgetGroupSolver.container.dimensionBehaviours;
                boolean checkRoot;
                // The end and dimension of the root can only be pinned on an axis that is FIXED or
                // MATCH_PARENT, and only then is the root itself checked below.
                if (behaviours[0] != ConstraintWidget.DimensionBehaviour.FIXED
                        && behaviours[0] != ConstraintWidget.DimensionBehaviour.MATCH_PARENT) {
                    checkRoot = false;
                } else {
                    // Example: x = 0 and width 1080 resolve the end at 1080 and the dimension at
                    // 1080.
                    int right = widgetGroupSolver.container.getWidth() + x;
                    widgetGroupSolver.container.horizontalRun.end.resolve(right);
                    widgetGroupSolver.container.horizontalRun.dimension.resolve(right - x);
                    // Measuring again after pinning the horizontal extent lets widgets that depend
                    // on it resolve before the vertical extent is pinned.
                    widgetGroupSolver.measureWidgets();
                    ConstraintWidget.DimensionBehaviour[] currentBehaviours = widgetGroupSolver.container.dimensionBehaviours;
                    if (currentBehaviours[1] == ConstraintWidget.DimensionBehaviour.FIXED
                            || currentBehaviours[1] == ConstraintWidget.DimensionBehaviour.MATCH_PARENT) {
                        int bottom = widgetGroupSolver.container.getHeight() + y;
                        widgetGroupSolver.container.verticalRun.end.resolve(bottom);
                        widgetGroupSolver.container.verticalRun.dimension.resolve(bottom - y);
                    }
                    widgetGroupSolver.measureWidgets();
                    checkRoot = true;
                }
                // Resolved values are written onto the widgets, but the root's own runs are
                // skipped while they are still unresolved.
                for (WidgetRun run : widgetGroupSolver.runs) {
                    if (run.widget == widgetGroupSolver.container && !run.resolved) {
                        continue;
                    }
                    run.apply();
                }
                validDimension = true;
                // The pass is valid only if each checked run resolved its start, its end (not
                // needed for chains) and its dimension (not needed for guidelines or chains); the
                // root is checked only when checkRoot is set.
                for (WidgetRun run : widgetGroupSolver.runs) {
                    if ((checkRoot || run.widget != widgetGroupSolver.container)
                            && (!run.start.resolved
                            || !run.end.resolved && !(run instanceof ChainRun)
                            || !run.dimension.resolved && !(run instanceof GuidelineRun) && !(run instanceof ChainRun))) {
                        validDimension = false;
                        break;
                    }
                }
                widgetGroupSolver.container.setHorizontalDimensionBehaviour(originalHorizontal);
                widgetGroupSolver.container.setVerticalDimensionBehaviour(originalVertical);
                computations = 2;
            } else {
                // Reached only with flag 128 set and at least one axis not exact, because the
                // condition above would otherwise have cleared doOptimize.
                WidgetGroupSolver widgetGroupSolver = layout.widgetGroupSolver;
                // Resolved flags are cleared by hand as well as through reset before the graph is
                // rebuilt.
                if (widgetGroupSolver.graphDirty) {
                    for (ConstraintWidget child : widgetGroupSolver.container.children) {
                        child.ensureRuns();
                        child.measured = false;
                        HorizontalRun horizontalRun = child.horizontalRun;
                        horizontalRun.dimension.resolved = false;
                        horizontalRun.resolved = false;
                        horizontalRun.reset();
                        VerticalRun verticalRun = child.verticalRun;
                        verticalRun.dimension.resolved = false;
                        verticalRun.resolved = false;
                        verticalRun.reset();
                    }
                    widgetGroupSolver.container.ensureRuns();
                    widgetGroupSolver.container.measured = false;
                    HorizontalRun horizontalRun = widgetGroupSolver.container.horizontalRun;
                    horizontalRun.dimension.resolved = false;
                    horizontalRun.resolved = false;
                    horizontalRun.reset();
                    VerticalRun verticalRun = widgetGroupSolver.container.verticalRun;
                    verticalRun.dimension.resolved = false;
                    verticalRun.resolved = false;
                    verticalRun.reset();
                    widgetGroupSolver.buildGraph();
                }
                widgetGroupSolver.addChildren(widgetGroupSolver.rootContainer);
                widgetGroupSolver.container.solvedX = 0;
                widgetGroupSolver.container.solvedY = 0;
                // The origin is resolved at 0 here rather than at the container's left and top.
                widgetGroupSolver.container.horizontalRun.start.resolve(0);
                widgetGroupSolver.container.verticalRun.start.resolve(0);
                // Only exact axes are set up, and computations counts them; for example, width
                // EXACTLY with height AT_MOST gives 1, which still triggers the full measure
                // below.
                if (widthMode == MeasureSpec.EXACTLY) {
                    validDimension = layout.setupDimension(linearSolved, 0);
                    computations = 1;
                } else {
                    computations = 0;
                    validDimension = true;
                }
                if (heightMode == MeasureSpec.EXACTLY) {
                    validDimension = layout.setupDimension(linearSolved, 1) & validDimension;
                    computations++;
                }
            }
            if (validDimension) {
                // Resolved sizes are applied only for the axes that were requested EXACTLY.
                layout.applyResolved(widthMode == MeasureSpec.EXACTLY, heightMode == MeasureSpec.EXACTLY);
            }
        } else {
            computations = 0;
            validDimension = false;
        }
        // The full measure runs unless both axes were resolved and validated by the graph pass.
        if (!validDimension || computations != 2) {
            // The solver may change the optimization flags during this block, so they are saved
            // here and restored at the end.
            int savedFlags = layout.savedOptimizationFlags;
            if (childCount > 0) {
                int size = layout.children.size();
                // With flag 64 the graph result is consulted, and a child whose two dimensions are
                // both already resolved is not measured again.
                boolean graphOptimized = layout.optimizeFor(64);
                for (int i = 0; i < size; i++) {
                    ConstraintWidget child = layout.children.get(i);
                    // Guidelines, barriers and children marked skipLayout are never measured in
                    // this first round.
                    if (!(child instanceof Guideline)) {
                        if (!(child instanceof Barrier)) {
                            if (child.skipLayout) {
                                continue;
                            }
                            boolean fixed = false;
                            if (graphOptimized
                                    && child.horizontalRun != null
                                    && child.verticalRun != null) {
                                fixed = child.horizontalRun.dimension.resolved
                                        && child.verticalRun.dimension.resolved;
                            }
                            if (fixed) {
                                continue;
                            }
                            ConstraintWidget.DimensionBehaviour horizontalBehavior = child.getDimensionBehaviour(0);
                            ConstraintWidget.DimensionBehaviour verticalBehavior = child.getDimensionBehaviour(1);
                            // A child that is MATCH_CONSTRAINT on both axes, with neither default
                            // equal to 1, gets its size from the solve and is not measured here.
                            boolean skip = horizontalBehavior
                                    == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                                    && child.matchConstraintDefaultWidth != 1
                                    && verticalBehavior
                                    == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                                    && child.matchConstraintDefaultHeight != 1;
                            // With flag 1, a child that is MATCH_CONSTRAINT on only one axis, has
                            // default 0 there and is not in a chain on that axis is also left to
                            // the solver.
                            if (!skip
                                    && layout.optimizeFor(1)
                                    && !(child instanceof VirtualLayout)) {
                                skip = (horizontalBehavior
                                        == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                                        && child.matchConstraintDefaultWidth == 0
                                        && verticalBehavior
                                        != ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                                        && !child.isInHorizontalChain())
                                        || (verticalBehavior
                                        == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                                        && child.matchConstraintDefaultHeight == 0
                                        && horizontalBehavior
                                        != ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                                        && !child.isInVerticalChain());
                            }
                            if (!skip) {
                                // Passing false leaves useDimensions unset, so the Measurer is not
                                // asked to keep the widget's current dimensions.
                                measureWidget(measurer, child, false);
                            }
                        }
                    }
                }

                // Placeholders and helpers are updated only after the children are measured, since
                // they depend on the children's new sizes.
                int viewCount = measurer.layout.getChildCount();
                for (int i = 0; i < viewCount; i++) {
                    View view = measurer.layout.getChildAt(i);
                    if (view instanceof Placeholder) {
                        ((Placeholder) view).updatePostMeasure(measurer.layout);
                    }
                }

                ArrayList<ConstraintHelper> helpers = measurer.helpers();
                int helperCount = helpers.size();
                if (helperCount > 0) {
                    for (int i = 0; i < helperCount; i++) {
                        helpers.get(i).updatePostMeasure(measurer.layout);
                    }
                }
            }

            int measures = widgets.size();
            if (childCount > 0) {
                // The first solve uses the sizes captured before any resizing, not the current
                // container size.
                solve(layout, mw, mh);
            }

            if (measures > 0) {
                boolean containerWrapWidth = layout.getHorizontalDimensionBehaviour()
                        == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
                boolean containerWrapHeight = layout.getVerticalDimensionBehaviour()
                        == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
                // The growth targets start at the larger of the container's current size and its
                // container's minimum, and they only increase.
                int maxWidth = Math.max(layout.getWidth(), container.minWidth);
                int maxHeight = Math.max(layout.getHeight(), container.minHeight);

                boolean needSolverPass = false;

                // VirtualLayouts are re-measured first and on their own, since they may lay out
                // other widgets; they are excluded in the rounds below.
                for (int i = 0; i < measures; i++) {
                    ConstraintWidget widget = widgets.get(i);
                    if (widget instanceof VirtualLayout) {
                        int preW = widget.getWidth();
                        int preH = widget.getHeight();
                        needSolverPass |= measureWidget(measurer, widget, true);
                        int postW = widget.getWidth();
                        int postH = widget.getHeight();
                        if (postW != preW) {
                            widget.setWidth(postW);
                            // Under wrap content, a widget that passes the maximum raises it by
                            // its far edge plus margin: x 10, width 100, right margin 8 and a
                            // maximum of 90 give 118.
                            if (containerWrapWidth && widget.getX() + widget.getWidth() > maxWidth) {
                                maxWidth = Math.max(maxWidth, widget.getX() + widget.getWidth() + widget.getAnchor(
                                        ConstraintAnchor.Type.RIGHT).getMargin());
                            }
                            needSolverPass = true;
                        }
                        if (postH != preH) {
                            widget.setHeight(postH);
                            if (containerWrapHeight && widget.getY() + widget.getHeight() > maxHeight) {
                                maxHeight = Math.max(maxHeight, widget.getY() + widget.getHeight() + widget.getAnchor(
                                        ConstraintAnchor.Type.BOTTOM).getMargin());
                            }
                            needSolverPass = true;
                        }
                        needSolverPass |= ((VirtualLayout) widget).needsSolverPass;
                    }
                }

                // At most two re-measure rounds follow, each followed by a solve, and a round with
                // no change ends the loop early.
                int passes = 2;
                int pass = 0;
                while (pass < passes) {
                    for (int i = 0; i < measures; i++) {
                        ConstraintWidget widget = widgets.get(i);
                        // Only widgets that are visible, are not guidelines, are not plain helpers
                        // and are not already resolved by the graph pass are measured again.
                        if ((!(widget instanceof HelperWidget) || (widget instanceof VirtualLayout))
                                && !(widget instanceof Guideline)
                                && widget.visibility != View.GONE
                                && !(doOptimize && widget.horizontalRun.dimension.resolved
                                && widget.verticalRun.dimension.resolved)) {
                            if (!(widget instanceof VirtualLayout)) {
                                int preW = widget.getWidth();
                                int preH = widget.getHeight();
                                int preBaseLine = widget.baselineDistance;

                                needSolverPass |= measureWidget(measurer, widget, true);
                                int measuredWidth = widget.getWidth();
                                int measuredHeight = widget.getHeight();
                                if (measuredWidth != preW) {
                                    widget.setWidth(measuredWidth);
                                    if (containerWrapWidth && widget.getX() + widget.getWidth() > maxWidth) {
                                        maxWidth = Math.max(maxWidth, widget.getX() + widget.getWidth()
                                                + widget.getAnchor(ConstraintAnchor.Type.RIGHT).getMargin());
                                    }
                                    needSolverPass = true;
                                }
                                if (measuredHeight != preH) {
                                    widget.setHeight(measuredHeight);
                                    if (containerWrapHeight && widget.getY() + widget.getHeight() > maxHeight) {
                                        maxHeight = Math.max(maxHeight, widget.getY() + widget.getHeight()
                                                + widget.getAnchor(ConstraintAnchor.Type.BOTTOM).getMargin());
                                    }
                                    needSolverPass = true;
                                }
                                // A changed baseline also needs a new solve, even when the size
                                // stayed the same.
                                if (widget.hasBaseline && preBaseLine != widget.baselineDistance) {
                                    needSolverPass = true;
                                }
                            }
                        }
                    }
                    if (needSolverPass) {
                        solve(layout, mw, mh);
                        needSolverPass = false;
                        pass++;
                    } else {
                        break;
                    }
                }

                // The loop ends with needSolverPass cleared: a pass that solved again is what tells that sizes grew.
                if (pass > 0) {
                    // After any round, one more solve runs; the container then grows to the
                    // tracked maximum and is solved again only if it actually grew.
                    solve(layout, mw, mh);
                    boolean changed = false;
                    if (layout.getWidth() < maxWidth) {
                        layout.setWidth(maxWidth);
                        changed = true;
                    }
                    if (layout.getHeight() < maxHeight) {
                        layout.setHeight(maxHeight);
                        changed = true;
                    }
                    if (changed) {
                        solve(layout, mw, mh);
                    }
                }
            }

            // The flags saved at the start of the full measure are put back.
            layout.setOptimizerFlags(savedFlags);
        }

        return 0;
    }

    /**
     * Returns the measured flag that the Measurer set, which callers treat as needing another
     * solver pass.
     */
    public final boolean measureWidget(Measurer widgetMeasurer, ConstraintWidget widget, boolean allow) {
        measure.horizontalBehavior = widget.getHorizontalDimensionBehaviour();
        measure.verticalBehavior = widget.getVerticalDimensionBehaviour();
        measure.horizontalDimension = widget.getWidth();
        measure.verticalDimension = widget.getHeight();
        measure.measured = false;
        measure.useDimensions = allow;
        boolean horizontalMatchConstraints = measure.horizontalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT;
        boolean verticalMatchConstraints = measure.verticalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT;
        // A widget is ratio-dependent on an axis only when it is MATCH_CONSTRAINT there and has a
        // positive dimension ratio.
        boolean isHorizontalDimensionDependent = horizontalMatchConstraints && widget.dimensionRatio > 0;
        boolean isVerticalDimensionDependent = verticalMatchConstraints && widget.dimensionRatio > 0;
        // For a ratio-dependent axis whose resolved default is 4, the Measurer is told the size is
        // FIXED, so the widget's current dimension is used.
        if (isHorizontalDimensionDependent && widget.resolvedMatchConstraintDefault[0] == 4) {
            measure.horizontalBehavior = ConstraintWidget.DimensionBehaviour.FIXED;
        }
        if (isVerticalDimensionDependent && widget.resolvedMatchConstraintDefault[1] == 4) {
            measure.verticalBehavior = ConstraintWidget.DimensionBehaviour.FIXED;
        }
        widgetMeasurer.measure(widget, measure);

        // The measured size and baseline are written onto the widget without any comparison, so
        // callers must read the old values before calling.
        widget.setWidth(measure.measuredWidth);
        widget.setHeight(measure.measuredHeight);
        widget.hasBaseline = measure.measuredHasBaseline;
        widget.setBaselineDistance(measure.baselineDistance);
        // Cleared so that a request flag from this call does not carry into the next use of the
        // shared result.
        measure.useDimensions = false;
        return measure.measured;
    }

    /**
     * Sets the requested layout size, raised to the minimum that is in effect after the minimums
     * are set to 0, then restores the saved minimums and re-solves this object's container.
     */
    public final void solve(ConstraintWidgetContainer l, int w, int h) {
        int minWidth = l.minWidth;
        int minHeight = l.minHeight;
        l.setMinWidth(0);
        l.setMinHeight(0);
        l.layoutWidth = w;
        if (l.layoutWidth < l.minWidth) {
            l.layoutWidth = l.minWidth;
        }
        l.layoutHeight = h;
        if (l.layoutHeight < l.minHeight) {
            l.layoutHeight = l.minHeight;
        }
        l.setMinWidth(minWidth);
        l.setMinHeight(minHeight);
        // This updates the field container, which can differ from the l that was just sized.
        container.updateHierarchy();
    }
}
