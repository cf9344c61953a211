package app.map;

/** A part of the copied protobuf messages whose fields are not known here. */
public final class PayloadData extends FieldlessMessage<PayloadData> {
    public static final PayloadData DEFAULT_INSTANCE = new PayloadData();

    static {
        registerDefaultInstance(PayloadData.class, DEFAULT_INSTANCE);
    }

    @Override
    protected PayloadData newInstance() {
        return new PayloadData();
    }

    @Override
    protected PayloadData defaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
