package app.map;

/** A constraint solver's guideline: a place, without a size (a helper for LayoutMeasurer). */
public class Guideline extends ConstraintWidget {
}
