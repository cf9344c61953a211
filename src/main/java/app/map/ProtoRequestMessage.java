package app.map;

public final class ProtoRequestMessage extends LiteMessage<ProtoRequestMessage, ProtoRequestMessage.Builder> implements LiteMessageOrBuilder {
    public static volatile LiteParser<ProtoRequestMessage> parser;
    public static final ProtoRequestMessage DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new ProtoRequestMessage();
        LiteMessage.defaultInstanceMap.put(ProtoRequestMessage.class, DEFAULT_INSTANCE);
    }
    public int bitField;
    public SubMessage subMessage;
    public int count;
    public static final class Builder extends LiteMessage.BaseBuilder<ProtoRequestMessage, Builder> implements LiteMessageOrBuilder {
        public Builder(MessageTypeMap typeMap) {
            super(DEFAULT_INSTANCE);
        }
    }

    @Override
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
        switch (MessageTypeMap.ordinalMap[method - 1]) {
            case 1:
                return new ProtoRequestMessage();
            case 2:
                return new ProtoRequestMessage.Builder(null);
            case 3:
                return new LiteMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", LiteEnumVerifiers.verifier()});
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                synchronized (ProtoRequestMessage.class) {
                    return new LiteMessage.DefaultParser<ProtoRequestMessage>(DEFAULT_INSTANCE);
                }
            case 6:
                return (byte) 1;
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
