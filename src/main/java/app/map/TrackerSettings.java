package app.map;

/** The settings that a click target is tracked with (the library it comes from is not known): nothing of its own. */
public final class TrackerSettings {
}
