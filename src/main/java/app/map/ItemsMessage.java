package app.map;

/** A part of the copied protobuf messages whose fields are not known here. */
public final class ItemsMessage extends FieldlessMessage<ItemsMessage> {
    public static final ItemsMessage DEFAULT_INSTANCE = new ItemsMessage();

    static {
        registerDefaultInstance(ItemsMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    protected ItemsMessage newInstance() {
        return new ItemsMessage();
    }

    @Override
    protected ItemsMessage defaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
