package app.map;

/** The kinds of analytics events that the drop rules tell apart. */
public enum EventType {
    CUSTOM_EVENT,
    SESSION_PROPERTIES_PARAMS
}
