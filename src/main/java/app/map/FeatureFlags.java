/*
 * Loading this class runs the flag provider's load, and isEnabled always returns false.
 */
package app.map;

public final class FeatureFlags {
    static {
        FlagRegistry.provider.load();
    }

    public static final boolean isEnabled() {
        return false;
    }
}
