package app.map;

public final class ProtoConfig extends ProtoMessage<ProtoConfig, ProtoConfig.ConfigBuilder> implements ProtoMessageOrBuilder {
    public int bitField;
    public Origin origin;
    public ConfigDestination destination;
    public ConfigOptions options;
    public static final ProtoConfig defaultInstance = new ProtoConfig();
    public static volatile ProtoParser<ProtoConfig> PARSER;

    @Override
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
        switch (MethodSwitchMap.methodOrdinals[method - 1]) {
            case 1: // new mutable instance
                return new ProtoConfig();
            case 2: // new builder
                return new ConfigBuilder(null);
            case 3: // message info
                Object[] objects = {"", "", "", ""};
                ProtoConfig protoConfig = defaultInstance;
                return new MessageInfo(protoConfig, "", objects);
            case 4: // default instance
                return defaultInstance;
            case 5: // parser
                synchronized (ProtoConfig.class) {
                    return new ProtoMessage.DefaultParser<>(defaultInstance);
                }
            case 6: // memoized is-initialized
                return (byte) 1;
            case 7: // set memoized is-initialized
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class ConfigBuilder extends ProtoMessage.Builder<ProtoConfig, ConfigBuilder> implements ProtoMessageOrBuilder {
        public ConfigBuilder(MethodSwitchMap ignored) {
            super(ProtoConfig.defaultInstance);
        }
    }

    static {
        ProtoMessage.defaultInstanceMap.put(ProtoConfig.class, defaultInstance);
    }
}
