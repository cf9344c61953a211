package app.map;

/** A part of the copied protobuf messages whose fields are not known here. */
public final class ConfigDestination extends FieldlessMessage<ConfigDestination> {
    public static final ConfigDestination DEFAULT_INSTANCE = new ConfigDestination();

    static {
        registerDefaultInstance(ConfigDestination.class, DEFAULT_INSTANCE);
    }

    @Override
    protected ConfigDestination newInstance() {
        return new ConfigDestination();
    }

    @Override
    protected ConfigDestination defaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
