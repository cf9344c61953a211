/*
 * Protobuf-lite response message with an items submessage, a count and a nested submessage.
 * NestedMessage, defined inside it, has an extra submessage, two flags and an id. Both classes
 * follow the same pattern: a default instance created and registered in a static block, presence
 * bits in bitField, and dynamicMethod as the runtime's entry point for new instances, builders,
 * message info, the default instance and parsers.
 */
package app.map;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ProtoResponseMessage
        extends GeneratedMessageLite<ProtoResponseMessage, ProtoResponseMessage.Builder>
        implements MessageLiteOrBuilder {
    public static volatile Parser<ProtoResponseMessage> parser;
    /**
     * Assigned in the static block before registration, so the registered default is never null.
     */
    public static final ProtoResponseMessage DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new ProtoResponseMessage();
        registerDefaultInstance(ProtoResponseMessage.class, DEFAULT_INSTANCE);
    }
    public int bitField;
    public ItemsMessage items;
    public int count;
    public NestedMessage nested;
    @Override

    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        // The runtime's method enum is translated into case numbers through
        // MethodToInvokeSwitchMap; any number without a case ends in
        // UnsupportedOperationException.
        switch (MethodToInvokeSwitchMap.switchMap[method.ordinal()]) {
            case 1:
                return new ProtoResponseMessage();
            case 2:
                return new Builder();
            case 3:
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                // Each call returns a newly built parser, constructed while holding the class
                // lock.
                synchronized (ProtoResponseMessage.class) {
                    return new GeneratedMessageLite.DefaultInstanceBasedParser<ProtoResponseMessage>(DEFAULT_INSTANCE);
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
            extends GeneratedMessageLite.Builder<ProtoResponseMessage, ProtoResponseMessage.Builder>
            implements MessageLiteOrBuilder {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    /**
     * Submessage type used by the nested field, with its own default instance, parser field and
     * builder.
     */
    public static final class NestedMessage
            extends GeneratedMessageLite<NestedMessage, NestedMessage.NestedBuilder>
            implements MessageLiteOrBuilder {
        public static volatile Parser<NestedMessage> parser;
        public static final NestedMessage DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new NestedMessage();
            registerDefaultInstance(NestedMessage.class, DEFAULT_INSTANCE);
        }
        /**
         * Presence bits for the nested message's fields, kept separately from the outer message's
         * bitField.
         */
        public int bitField;
        public ExtraMessage extra;
        public boolean enabled;
        public boolean active;
        public int id;

        @Override

        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (MethodToInvokeSwitchMap.switchMap[method.ordinal()]) {
                case 1:
                    return new NestedMessage();
                case 2:
                    return new NestedBuilder();
                case 3:
                    return newMessageInfo(
                            DEFAULT_INSTANCE, "", new Object[]{"", "", LiteEnumVerifiers.verifier(), "", "", ""});
                case 4:
                    return DEFAULT_INSTANCE;
                case 5:
                    // As in the outer class, a fresh parser is built on every call; the lock taken
                    // is this nested class's, not the outer one's.
                    synchronized (NestedMessage.class) {
                        return new GeneratedMessageLite.DefaultInstanceBasedParser<NestedMessage>(DEFAULT_INSTANCE);
                    }
                case 6:
                    return (byte) 1;
                case 7:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        /**
         * Builder that starts from the nested default instance rather than the outer one.
         */
        public static final class NestedBuilder
                extends GeneratedMessageLite.Builder<NestedMessage, NestedBuilder>
                implements MessageLiteOrBuilder {
            public NestedBuilder() {
                super(DEFAULT_INSTANCE);
            }
        }
    }
}
