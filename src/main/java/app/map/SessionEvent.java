/*
 * Two session lifecycle events: start and end.
 */
package app.map;

public enum SessionEvent {
    SESSION_START,
    SESSION_END
}
