/*
 * Protocol Buffers lite message with origin, destination and options sub-message fields plus an
 * int bit field. The protobuf runtime drives it through dynamicMethod, which turns each requested
 * operation into a numbered case through a switch table and returns an instance, a builder,
 * message info, the default instance or a parser. The static block registers the default instance
 * so the runtime can find it by class, and ConfigBuilder starts from that instance.
 */
package app.map;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ProtoConfig extends GeneratedMessageLite<ProtoConfig, ProtoConfig.ConfigBuilder> implements MessageLiteOrBuilder {
    public int bitField;
    public Origin origin;
    public ConfigDestination destination;
    public ConfigOptions options;
    public static final ProtoConfig defaultInstance = new ProtoConfig();
    public static volatile Parser<ProtoConfig> PARSER;

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        // The table turns the operation enum's ordinal into a fixed case number, so the cases do
        // not depend on the enum's declaration order, and any result outside 1 to 7 reaches
        // default and throws UnsupportedOperationException.
        switch (MethodToInvokeSwitchMap.switchMap[method.ordinal()]) {
            case 1: // new mutable instance
                return new ProtoConfig();
            case 2: // new builder
                return new ConfigBuilder();
            case 3: // message info
                Object[] objects = {"", "", "", ""};
                return newMessageInfo(defaultInstance, "", objects);
            case 4: // default instance
                return defaultInstance;
            case 5: // parser
                // Each call holds the class lock and returns a new parser built on the default
                // instance.
                synchronized (ProtoConfig.class) {
                    return new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                }
            case 6: // memoized is-initialized
                // Always reports the message as initialized.
                return (byte) 1;
            case 7: // set memoized is-initialized
                // The value passed in to store is ignored, so later queries still get the constant
                // from case 6.
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class ConfigBuilder extends GeneratedMessageLite.Builder<ProtoConfig, ConfigBuilder> implements MessageLiteOrBuilder {
        public ConfigBuilder() {
            super(ProtoConfig.defaultInstance);
        }
    }

    static {
        // Static initializers run in textual order, so defaultInstance is already assigned here,
        // and moving this block above that field would register null.
        registerDefaultInstance(ProtoConfig.class, defaultInstance);
    }
}
