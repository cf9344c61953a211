package app.map;

public final class ProtoResponseMessage
        extends LiteMessage<ProtoResponseMessage, ProtoResponseMessage.Builder>
        implements LiteMessageOrBuilder {
    public static volatile LiteParser<ProtoResponseMessage> parser;
    public static final ProtoResponseMessage DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new ProtoResponseMessage();
        LiteMessage.defaultInstanceMap.put(ProtoResponseMessage.class, DEFAULT_INSTANCE);
    }
    public int bitField;
    public ItemsMessage items;
    public int count;
    public NestedMessage nested;
    @Override

    public final Object dynamicMethod(final int i, Object obj, Object obj2) {
        switch (MessageTypeMap.ordinalMap[i - 1]) {
            case 1:
                return new ProtoResponseMessage();
            case 2:
                return new Builder((MessageTypeMap) null);
            case 3:
                return new LiteMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                synchronized (ProtoResponseMessage.class) {
                    return new LiteMessage.DefaultParser<ProtoResponseMessage>(DEFAULT_INSTANCE);
                }
            case 6:
                return (byte) 1;
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder
            extends LiteMessage.BaseBuilder<ProtoResponseMessage, ProtoResponseMessage.Builder>
            implements LiteMessageOrBuilder {
        public Builder(final MessageTypeMap typeMap) {
            super(DEFAULT_INSTANCE);
        }
    }

    public static final class NestedMessage
            extends LiteMessage<NestedMessage, NestedMessage.NestedBuilder>
            implements LiteMessageOrBuilder {
        public static volatile LiteParser<NestedMessage> parser;
        public static final NestedMessage DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new NestedMessage();
            LiteMessage.defaultInstanceMap.put(NestedMessage.class, DEFAULT_INSTANCE);
        }
        public int bitField;
        public ExtraMessage extra;
        public boolean enabled;
        public boolean active;
        public int id;

        @Override

        public final Object dynamicMethod(int i, Object obj, Object obj2) {
            switch (MessageTypeMap.ordinalMap[i - 1]) {
                case 1:
                    return new NestedMessage();
                case 2:
                    return new NestedBuilder((MessageTypeMap) null);
                case 3:
                    return new LiteMessageInfo(
                            DEFAULT_INSTANCE, "", new Object[]{"", "", LiteEnumVerifiers.verifier(), "", "", ""});
                case 4:
                    return DEFAULT_INSTANCE;
                case 5:
                    synchronized (NestedMessage.class) {
                        return new LiteMessage.DefaultParser<NestedMessage>(DEFAULT_INSTANCE);
                    }
                case 6:
                    return (byte) 1;
                case 7:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static final class NestedBuilder
                extends LiteMessage.BaseBuilder<NestedMessage, NestedBuilder>
                implements LiteMessageOrBuilder {
            public NestedBuilder(final MessageTypeMap typeMap) {
                super(DEFAULT_INSTANCE);
            }
        }
    }
}
