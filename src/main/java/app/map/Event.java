package app.map;

/** An analytics event, of its type. */
public class Event {
    public final EventType type;

    public Event(EventType type) {
        this.type = type;
    }

    public EventType getType() {
        return type;
    }
}
