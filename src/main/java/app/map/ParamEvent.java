package app.map;

/** An analytics event that carries its parameters. */
public class ParamEvent extends Event {
    public final Object params;

    public ParamEvent(EventType type, Object params) {
        super(type);
        this.params = params;
    }
}
