package app.map;

/** A widget's vertical run (a helper for LayoutMeasurer). */
public class VerticalRun extends WidgetRun {
    public VerticalRun(ConstraintWidget widget) {
        super(widget, 1);
    }
}
