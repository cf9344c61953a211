package app.map;

/** A part of the copied protobuf messages whose fields are not known here. */
public final class SubMessage extends FieldlessMessage<SubMessage> {
    public static final SubMessage DEFAULT_INSTANCE = new SubMessage();

    static {
        registerDefaultInstance(SubMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    protected SubMessage newInstance() {
        return new SubMessage();
    }

    @Override
    protected SubMessage defaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
