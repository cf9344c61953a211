/*
 * Protobuf-lite message types for a feedback event and its nested event details. Each class
 * creates and registers one default instance in its static block, and its Builder starts from that
 * instance. The protobuf runtime calls dynamicMethod to get a new message, a builder, the field
 * schema, the default instance or a parser. The public fields hold the values of the message.
 */
package app.map;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class FeedbackEvent extends GeneratedMessageLite<FeedbackEvent, FeedbackEvent.Builder> implements MessageLiteOrBuilder {

    /**
     * Nested details message. Its schema objects include FeedbackEventType's verifier, which is
     * used to check enum numbers read for this message.
     */
    public static final class EventDetails extends GeneratedMessageLite<EventDetails, EventDetails.Builder> implements MessageLiteOrBuilder {
        public static final class Builder extends GeneratedMessageLite.Builder<EventDetails, Builder> implements MessageLiteOrBuilder {
            public Builder() {
                // Relies on defaultInstance being set, which the static block does before any
                // Builder can be made.
                super(EventDetails.defaultInstance);
            }
        }
        public static volatile Parser<EventDetails> parser;
        public static final EventDetails defaultInstance;
        public int bitField;
        public MetadataData metadata;
        public TimestampData timestamp;
        public int count;
        public boolean ready;
        public boolean verified;

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object input, Object extra) {
            // MethodToInvokeSwitchMap turns each runtime request into a case number. Case 6
            // reports the message as initialized (1) without checking fields, and case 7 returns
            // null.
            switch (MethodToInvokeSwitchMap.switchMap[method.ordinal()]) {
                case 1: {
                    return new EventDetails();
                }
                case 2: {
                    return new Builder();
                }
                case 3: {
                    return newMessageInfo(EventDetails.defaultInstance, "", new Object[]{"", "", FeedbackEventType.getVerifier(), "", "", "", ""});
                }
                case 4: {
                    return EventDetails.defaultInstance;
                }
                case 5: {
                    // The parser is built under the class lock, and each call returns a new parser
                    // bound to the default instance.
                    synchronized(EventDetails.class) {
                        return new GeneratedMessageLite.DefaultInstanceBasedParser<>(EventDetails.defaultInstance);
                    }
                }
                case 6: {
                    return (byte)1;
                }
                case 7: {
                    return null;
                }
                default: {
                    throw new UnsupportedOperationException();
                }
            }
        }

        static {
            // Registering the default instance lets the runtime find it by class. It must run
            // before any Builder is created, because the Builder constructor passes it to the
            // superclass.
            defaultInstance = new EventDetails();
            registerDefaultInstance(EventDetails.class, EventDetails.defaultInstance);
        }
    }

    public static final class Builder extends GeneratedMessageLite.Builder<FeedbackEvent, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(FeedbackEvent.defaultInstance);
        }
    }
    public static volatile Parser<FeedbackEvent> parser;
    public static final FeedbackEvent defaultInstance;
    public int bitField;
    public int sequence;
    public PayloadData payload;
    public EventDetails details;

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object input, Object extra) {
        // Same dispatch as EventDetails. This schema lists no enum verifier.
        switch (MethodToInvokeSwitchMap.switchMap[method.ordinal()]) {
            case 1: {
                return new FeedbackEvent();
            }
            case 2: {
                return new Builder();
            }
            case 3: {
                    return newMessageInfo(FeedbackEvent.defaultInstance, "", new Object[]{"", "", "", ""});
            }
            case 4: {
                return FeedbackEvent.defaultInstance;
            }
            case 5: {
                synchronized(FeedbackEvent.class) {
                    return new GeneratedMessageLite.DefaultInstanceBasedParser<>(FeedbackEvent.defaultInstance);
                }
            }
            case 6: {
                return (byte)1;
            }
            case 7: {
                return null;
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }

    static {
        // Created and registered first, for the same reason as in EventDetails, since
        // FeedbackEvent.Builder also starts from it.
        defaultInstance = new FeedbackEvent();
        registerDefaultInstance(FeedbackEvent.class, FeedbackEvent.defaultInstance);
    }
}
