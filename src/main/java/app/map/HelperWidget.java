package app.map;

/** A constraint solver's helper widget, which places others and shows nothing itself (a helper for LayoutMeasurer). */
public class HelperWidget extends ConstraintWidget {
}
