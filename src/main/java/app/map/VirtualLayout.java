package app.map;

/** A constraint solver's virtual layout, such as a flow, which lays out the widgets that it names (a helper for LayoutMeasurer). */
public class VirtualLayout extends HelperWidget {
    /** Whether its widgets need the solver again once they are measured. */
    public boolean needsSolverPass;
}
