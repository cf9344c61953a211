package app.map;

/** A part of the copied protobuf messages whose fields are not known here. */
public final class TimestampData extends FieldlessMessage<TimestampData> {
    public static final TimestampData DEFAULT_INSTANCE = new TimestampData();

    static {
        registerDefaultInstance(TimestampData.class, DEFAULT_INSTANCE);
    }

    @Override
    protected TimestampData newInstance() {
        return new TimestampData();
    }

    @Override
    protected TimestampData defaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
