package app.map;

/**
 * Immutable record of a named click target: its enabled flag, the listener notified for it, and
 * the settings that apply to it.
 */
public final class ClickTarget {

    public final String name;
    public final boolean enabled;

    public final ClickTracker.Listener listener;

    public final TrackerSettings settings;

    public ClickTarget(String name, boolean enabled, ClickTracker.Listener listener, TrackerSettings settings) {
        this.name = name;
        this.enabled = enabled;
        this.listener = listener;
        this.settings = settings;
    }
}
