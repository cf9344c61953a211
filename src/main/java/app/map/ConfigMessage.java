package app.map;

/** A part of the copied protobuf messages whose fields are not known here. */
public final class ConfigMessage extends FieldlessMessage<ConfigMessage> {
    public static final ConfigMessage DEFAULT_INSTANCE = new ConfigMessage();

    static {
        registerDefaultInstance(ConfigMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    protected ConfigMessage newInstance() {
        return new ConfigMessage();
    }

    @Override
    protected ConfigMessage defaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
