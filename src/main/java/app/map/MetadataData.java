package app.map;

/** A part of the copied protobuf messages whose fields are not known here. */
public final class MetadataData extends FieldlessMessage<MetadataData> {
    public static final MetadataData DEFAULT_INSTANCE = new MetadataData();

    static {
        registerDefaultInstance(MetadataData.class, DEFAULT_INSTANCE);
    }

    @Override
    protected MetadataData newInstance() {
        return new MetadataData();
    }

    @Override
    protected MetadataData defaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
