package app.map;

/** A guideline's run: a place, without a size (a helper for LayoutMeasurer). */
public class GuidelineRun extends WidgetRun {
    public GuidelineRun(Guideline guideline, int orientation) {
        super(guideline, orientation);
    }

    @Override
    public void apply() {
        start.resolve(position());
        end.resolve(start.value);
        resolved = true;
    }
}
