package app.map;

/** A constraint solver's barrier, which follows the widgets that it names (a helper for LayoutMeasurer). */
public class Barrier extends HelperWidget {
}
