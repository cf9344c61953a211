package app.map;

/** Tells a click target's listener that its target was clicked (the library it comes from is not known). */
public final class ClickTracker {
    private ClickTracker() {
    }

    public interface Listener {
        void onClick(ClickTarget target);
    }
}
