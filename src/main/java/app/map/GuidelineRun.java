package app.map;

/** A guideline's run: a place, without a size (a helper for LayoutMeasurer). */
public class GuidelineRun extends WidgetRun {
    public GuidelineRun(Guideline guideline, int orientation) {
        super(guideline, orientation);
    }

    @Override
    public void apply() {
        start.resolve(orientation == 0 ? widget.getX() : widget.getY());
        end.resolve(start.value);
        resolved = true;
    }
}
