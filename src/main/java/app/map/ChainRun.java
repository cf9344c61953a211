package app.map;

/** A chain's run, which has no end of its own (a helper for LayoutMeasurer; the widgets here make no chain). */
public class ChainRun extends WidgetRun {
    public ChainRun(ConstraintWidget head, int orientation) {
        super(head, orientation);
    }
}
