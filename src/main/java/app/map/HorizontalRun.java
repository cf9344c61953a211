package app.map;

/** A widget's horizontal run (a helper for LayoutMeasurer). */
public class HorizontalRun extends WidgetRun {
    public HorizontalRun(ConstraintWidget widget) {
        super(widget, 0);
    }
}
