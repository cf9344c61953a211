/*
 * Protobuf-lite message holding a submessage and a count, with presence bits kept in bitField. The
 * runtime drives it through dynamicMethod, which creates instances and builders, supplies message
 * info and the default instance, and hands out parsers.
 */
package app.map;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ProtoRequestMessage extends GeneratedMessageLite<ProtoRequestMessage, ProtoRequestMessage.Builder> implements MessageLiteOrBuilder {
    public static volatile Parser<ProtoRequestMessage> parser;
    /**
     * Built and registered in the static block, so the runtime can look up the default instance by
     * class and builders have a non-null prototype.
     */
    public static final ProtoRequestMessage DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new ProtoRequestMessage();
        registerDefaultInstance(ProtoRequestMessage.class, DEFAULT_INSTANCE);
    }
    public int bitField;
    public SubMessage subMessage;
    public int count;
    public static final class Builder extends GeneratedMessageLite.Builder<ProtoRequestMessage, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (MethodToInvokeSwitchMap.switchMap[method.ordinal()]) {
            case 1:
                return new ProtoRequestMessage();
            case 2:
                return new ProtoRequestMessage.Builder();
            case 3:
                // One field in the message info is paired with an enum verifier, so parsing checks
                // that field's numbers against it.
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", LiteEnumVerifiers.verifier()});
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                // A new parser is built on each request while holding the class lock; the parser
                // field is neither read nor written here.
                synchronized (ProtoRequestMessage.class) {
                    return new GeneratedMessageLite.DefaultInstanceBasedParser<ProtoRequestMessage>(DEFAULT_INSTANCE);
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
