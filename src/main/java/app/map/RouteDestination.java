package app.map;

/** A part of the copied protobuf messages whose fields are not known here. */
public final class RouteDestination extends FieldlessMessage<RouteDestination> {
    public static final RouteDestination DEFAULT_INSTANCE = new RouteDestination();

    static {
        registerDefaultInstance(RouteDestination.class, DEFAULT_INSTANCE);
    }

    @Override
    protected RouteDestination newInstance() {
        return new RouteDestination();
    }

    @Override
    protected RouteDestination defaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
