package app.map;

/** The constraint solver's optimization levels, a flag a bit (a helper for LayoutMeasurer). */
public final class OptimizationFlags {
    private OptimizationFlags() {
    }

    public static boolean hasFlag(int level, int flag) {
        return (level & flag) == flag;
    }
}
