package app.map;

/** A part of the copied protobuf messages whose fields are not known here. */
public final class ExtraMessage extends FieldlessMessage<ExtraMessage> {
    public static final ExtraMessage DEFAULT_INSTANCE = new ExtraMessage();

    static {
        registerDefaultInstance(ExtraMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    protected ExtraMessage newInstance() {
        return new ExtraMessage();
    }

    @Override
    protected ExtraMessage defaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
