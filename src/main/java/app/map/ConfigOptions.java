package app.map;

/** A part of the copied protobuf messages whose fields are not known here. */
public final class ConfigOptions extends FieldlessMessage<ConfigOptions> {
    public static final ConfigOptions DEFAULT_INSTANCE = new ConfigOptions();

    static {
        registerDefaultInstance(ConfigOptions.class, DEFAULT_INSTANCE);
    }

    @Override
    protected ConfigOptions newInstance() {
        return new ConfigOptions();
    }

    @Override
    protected ConfigOptions defaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
