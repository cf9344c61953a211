package app.map;

/** A part of the copied protobuf messages whose fields are not known here. */
public final class Origin extends FieldlessMessage<Origin> {
    public static final Origin DEFAULT_INSTANCE = new Origin();

    static {
        registerDefaultInstance(Origin.class, DEFAULT_INSTANCE);
    }

    @Override
    protected Origin newInstance() {
        return new Origin();
    }

    @Override
    protected Origin defaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
