package app.map;

import android.view.View;
import android.view.View.MeasureSpec;

import androidx.constraintlayout.widget.ConstraintHelper;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;

import java.util.ArrayList;

public class LayoutMeasurer {
    public ConstraintWidgetContainer container;
    public final ArrayList<ConstraintWidget> widgets = new ArrayList<>();
    public MeasureResult measurer;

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

        public abstract void measure(ConstraintWidget widget, MeasureResult measure);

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
        measurer = new MeasureResult();
        container = mainContainer;
    }

    public long measure(ConstraintWidgetContainer layout, int optimizationLevel, int widthMode,
                        int maxMeasureWidth, int heightMode, int maxMeasureHeight) {
        Measurer measurer = layout.measurer;
        int childCount = layout.children.size();

        int mw = layout.getWidth();
        int mh = layout.getHeight();

        boolean linearSolved = OptimizationFlags.hasFlag(optimizationLevel, 128);
        boolean doOptimize = linearSolved || OptimizationFlags.hasFlag(optimizationLevel, 64);
        if (doOptimize) {
            for (int i = 0; i < childCount; i++) {
                ConstraintWidget child = layout.children.get(i);

                ConstraintWidget.DimensionBehaviour horizontalBehavior = child.getHorizontalDimensionBehaviour();
                ConstraintWidget.DimensionBehaviour verticalBehavior = child.getVerticalDimensionBehaviour();
                boolean isHorizontalMeasureWrap = horizontalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT;
                boolean isHorizontalMeasureMatchParent = verticalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT;
                boolean isHorizontalDimensionDependent = isHorizontalMeasureWrap && isHorizontalMeasureMatchParent && child.dimensionRatio > 0;
                if ((child.isInHorizontalChain() && isHorizontalDimensionDependent)
                        || (child.isInVerticalChain() && isHorizontalDimensionDependent)
                        || (child instanceof Barrier)
                        || (child.isInHorizontalChain() || child.isInVerticalChain())) {
                    doOptimize = false;
                    break;
                }
            }
        }

        doOptimize = doOptimize & (
                (  (widthMode == MeasureSpec.EXACTLY)
                && (heightMode == MeasureSpec.EXACTLY)
                ) || linearSolved );

        boolean validDimension;
        int computations;
        if (doOptimize) {
            int calculatedWidth = Math.min(layout.minDimensions[0], maxMeasureWidth);
            int calculatedHeight = Math.min(layout.minDimensions[1], maxMeasureHeight);
            if (widthMode == MeasureSpec.EXACTLY && layout.getWidth() != calculatedWidth) {
                layout.setWidth(calculatedWidth);
                layout.invalidateGraph();
            }
            if (heightMode == MeasureSpec.EXACTLY && layout.getHeight() != calculatedHeight) {
                layout.setHeight(calculatedHeight);
                layout.invalidateGraph();
            }
            if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
                WidgetGroupSolver widgetGroupSolver = layout.widgetGroupSolver;
                boolean canUseOptimized = linearSolved;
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
                ConstraintWidget.DimensionBehaviour originalHorizontal = widgetGroupSolver.container.getDimensionBehaviour(0);
                ConstraintWidget.DimensionBehaviour originalVertical = widgetGroupSolver.container.getDimensionBehaviour(1);
                if (widgetGroupSolver.graphDirty) {
                    widgetGroupSolver.buildGraph();
                }
                int x = widgetGroupSolver.container.getLeft();
                int y = widgetGroupSolver.container.getTop();
                widgetGroupSolver.container.horizontalRun.start.resolve(x);
                widgetGroupSolver.container.verticalRun.start.resolve(y);
                widgetGroupSolver.measureWidgets();
                if (originalHorizontal == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT
                        || originalVertical == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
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
                if (behaviours[0] != ConstraintWidget.DimensionBehaviour.FIXED
                        && behaviours[0] != ConstraintWidget.DimensionBehaviour.MATCH_PARENT) {
                    checkRoot = false;
                } else {
                    int right = widgetGroupSolver.container.getWidth() + x;
                    widgetGroupSolver.container.horizontalRun.end.resolve(right);
                    widgetGroupSolver.container.horizontalRun.dimension.resolve(right - x);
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
                for (WidgetRun run : widgetGroupSolver.runs) {
                    if (run.widget == widgetGroupSolver.container && !run.resolved) {
                        continue;
                    }
                    run.apply();
                }
                validDimension = true;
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
                WidgetGroupSolver widgetGroupSolver = layout.widgetGroupSolver;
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
                widgetGroupSolver.container.horizontalRun.start.resolve(0);
                widgetGroupSolver.container.verticalRun.start.resolve(0);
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
                layout.applyResolved(widthMode == MeasureSpec.EXACTLY, heightMode == MeasureSpec.EXACTLY);
            }
        } else {
            computations = 0;
            validDimension = false;
        }
        if (!validDimension || computations != 2) {
            int savedFlags = layout.savedOptimizationFlags;
            if (childCount > 0) {
                int size = layout.children.size();
                boolean fixedHeight = layout.optimizeFor(64);
                Measurer measurer1 = layout.measurer;
                for (int i = 0; i < size; i++) {
                    ConstraintWidget child = layout.children.get(i);
                    if (!(child instanceof Guideline)) {
                        if (!(child instanceof Space)) {
                            if (child.skipLayout) {
                                continue;
                            }
                            boolean fixed = false;
                            if (fixedHeight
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
                            boolean skip = horizontalBehavior
                                    == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                                    && child.matchConstraintDefaultWidth != 1
                                    && verticalBehavior
                                    == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                                    && child.matchConstraintDefaultHeight != 1;
                            if (!skip
                                    && layout.optimizeFor(1)
                                    && !(child instanceof Barrier)) {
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
                                measureWidget(measurer1, child, false);
                            }
                        }
                    }
                }

                Measurer layoutMeasurer = measurer1;
                int viewCount = layoutMeasurer.layout.getChildCount();
                for (int i = 0; i < viewCount; i++) {
                    View view = layoutMeasurer.layout.getChildAt(i);
                    if (view instanceof Placeholder) {
                        ((Placeholder) view).updatePostMeasure(layoutMeasurer.layout);
                    }
                }

                ArrayList<ConstraintHelper> helpers = layoutMeasurer.helpers();
                int helperCount = helpers.size();
                if (helperCount > 0) {
                    for (int i = 0; i < helperCount; i++) {
                        helpers.get(i).updatePostMeasure(layoutMeasurer.layout);
                    }
                }
            }

            int measures = widgets.size();
            if (childCount > 0) {
                solve(layout, mw, mh);
            }

            if (measures > 0) {
                boolean ousewrap = layout.getHorizontalDimensionBehaviour()
                        == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
                boolean osewrap = layout.getVerticalDimensionBehaviour()
                        == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
                int maxWidth = Math.max(layout.getWidth(), container.minWidth);
                int maxHeight = Math.max(layout.getHeight(), container.minHeight);

                boolean allSolved = false;

                for (int i = 0; i < measures; i++) {
                    ConstraintWidget widget = widgets.get(i);
                    if (widget instanceof Barrier) {
                        int preW = widget.getWidth();
                        int preH = widget.getHeight();
                        allSolved |= measureWidget(measurer, widget, true);
                        int postW = widget.getWidth();
                        int postH = widget.getHeight();
                        if (postW != preW) {
                            widget.setWidth(postW);
                            if (ousewrap && widget.getX() + widget.getWidth() > maxWidth) {
                                maxWidth = Math.max(maxWidth, widget.getX() + widget.getWidth() + widget.getAnchor(
                                        ConstraintAnchor.Type.RIGHT).getMargin());
                            }
                            allSolved = true;
                        }
                        if (postH != preH) {
                            widget.setHeight(postH);
                            if (osewrap && widget.getY() + widget.getHeight() > maxHeight) {
                                maxHeight = Math.max(maxHeight, widget.getY() + widget.getHeight() + widget.getAnchor(
                                        ConstraintAnchor.Type.BOTTOM).getMargin());
                            }
                            allSolved = true;
                        }
                        allSolved |= ((Barrier) widget).allowsGoneWidgets;
                    }
                }

                int passes = 2;
                int pass = 0;
                while (pass < passes) {
                    for (int i = 0; i < measures; i++) {
                        ConstraintWidget widget = widgets.get(i);
                        if ((!(widget instanceof HelperWidget) || (widget instanceof Barrier))
                                && !(widget instanceof Guideline)
                                && widget.visibility != 8
                                && !(doOptimize && widget.horizontalRun.dimension.resolved
                                && widget.verticalRun.dimension.resolved)) {
                            if (!(widget instanceof Barrier)) {
                                int preW = widget.getWidth();
                                int preH = widget.getHeight();
                                int preBaseLine = widget.baselineDistance;

                                allSolved |= measureWidget(measurer, widget, true);
                                int measuredWidth = widget.getWidth();
                                int measuredHeight = widget.getHeight();
                                if (measuredWidth != preW) {
                                    widget.setWidth(measuredWidth);
                                    if (ousewrap && widget.getX() + widget.getWidth() > maxWidth) {
                                        maxWidth = Math.max(maxWidth, widget.getX() + widget.getWidth()
                                                + widget.getAnchor(ConstraintAnchor.Type.RIGHT).getMargin());
                                    }
                                    allSolved = true;
                                }
                                if (measuredHeight != preH) {
                                    widget.setHeight(measuredHeight);
                                    if (osewrap && widget.getY() + widget.getHeight() > maxHeight) {
                                        maxHeight = Math.max(maxHeight, widget.getY() + widget.getHeight()
                                                + widget.getAnchor(ConstraintAnchor.Type.BOTTOM).getMargin());
                                    }
                                    allSolved = true;
                                }
                                if (widget.hasBaseline && preBaseLine != widget.baselineDistance) {
                                    allSolved = true;
                                }
                            }
                        }
                    }
                    if (allSolved) {
                        solve(layout, mw, mh);
                        allSolved = false;
                        pass++;
                    } else {
                        break;
                    }
                }

                // The loop ends with allSolved cleared: a pass that solved again is what tells that sizes grew.
                if (pass > 0) {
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

            layout.setOptimizerFlags(savedFlags);
        }

        return 0;
    }

    public final boolean measureWidget(Measurer widgetMeasurer, ConstraintWidget widget, boolean allow) {
        measurer.horizontalBehavior = widget.getHorizontalDimensionBehaviour();
        measurer.verticalBehavior = widget.getVerticalDimensionBehaviour();
        measurer.horizontalDimension = widget.getWidth();
        measurer.verticalDimension = widget.getHeight();
        measurer.measured = false;
        measurer.useDimensions = allow;
        boolean isHorizontalMeasureWrap = measurer.horizontalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT;
        boolean isHorizontalMeasureMatchParent = measurer.verticalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT;
        boolean isHorizontalDimensionDependent = isHorizontalMeasureWrap && widget.dimensionRatio > 0;
        boolean isVerticalDimensionDependent = isHorizontalMeasureMatchParent && widget.dimensionRatio > 0;
        if (isHorizontalDimensionDependent && widget.resolvedMatchConstraintDefault[0] == 4) {
            measurer.horizontalBehavior = ConstraintWidget.DimensionBehaviour.FIXED;
        }
        if (isVerticalDimensionDependent && widget.resolvedMatchConstraintDefault[1] == 4) {
            measurer.verticalBehavior = ConstraintWidget.DimensionBehaviour.FIXED;
        }
        widgetMeasurer.measure(widget, measurer);

        widget.setWidth(measurer.measuredWidth);
        widget.setHeight(measurer.measuredHeight);
        widget.hasBaseline = measurer.measuredHasBaseline;
        widget.setBaselineDistance(measurer.baselineDistance);
        measurer.useDimensions = false;
        return measurer.measured;
    }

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
        container.updateHierarchy();
    }
}
