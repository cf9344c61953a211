package app.map;

/** A part of the copied protobuf messages whose fields are not known here. */
public final class OptionsMessage extends FieldlessMessage<OptionsMessage> {
    public static final OptionsMessage DEFAULT_INSTANCE = new OptionsMessage();

    static {
        registerDefaultInstance(OptionsMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    protected OptionsMessage newInstance() {
        return new OptionsMessage();
    }

    @Override
    protected OptionsMessage defaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
