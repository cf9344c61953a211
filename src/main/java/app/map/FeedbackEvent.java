package app.map;

public final class FeedbackEvent extends ProtoMessage<FeedbackEvent, FeedbackEvent.Builder> implements ProtoMessageOrBuilder {

    public static final class EventDetails extends ProtoMessage<EventDetails, EventDetails.Builder> implements ProtoMessageOrBuilder {
        public static final class Builder extends ProtoMessage.BaseBuilder<EventDetails, Builder> implements ProtoMessageOrBuilder {
            public Builder(FeedbackEventSupport support) {
                super(EventDetails.defaultInstance);
            }
        }
        public static volatile MessageParser<EventDetails> parser;
        public static final EventDetails defaultInstance;
        public int bitField;
        public MetadataData metadata;
        public TimestampData timestamp;
        public int count;
        public boolean ready;
        public boolean verified;

        @Override
        public final Object dispatch(int method, Object input, Object extra) {
            switch (FeedbackEventSupport.METHOD_ORDINALS[method - 1]) {
                case 1: {
                    return new EventDetails();
                }
                case 2: {
                    return new Builder(null);
                }
                case 3: {
                    return new MessageInfo(EventDetails.defaultInstance, "", new Object[]{"", "", FieldVerifiers.verifier(), "", "", "", ""});
                }
                case 4: {
                    return EventDetails.defaultInstance;
                }
                case 5: {
                    synchronized(EventDetails.class) {
                        return new ProtoMessage.DefaultParser<>(EventDetails.defaultInstance);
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
            defaultInstance = new EventDetails();
            ProtoMessage.defaultInstances.put(EventDetails.class, EventDetails.defaultInstance);
        }
    }

    public static final class Builder extends ProtoMessage.BaseBuilder<FeedbackEvent, Builder> implements ProtoMessageOrBuilder {
        public Builder(FeedbackEventSupport support) {
            super(FeedbackEvent.defaultInstance);
        }
    }
    public static volatile MessageParser<FeedbackEvent> parser;
    public static final FeedbackEvent defaultInstance;
    public int bitField;
    public int sequence;
    public PayloadData payload;
    public EventDetails details;

    @Override
    public final Object dispatch(int method, Object input, Object extra) {
        switch (FeedbackEventSupport.METHOD_ORDINALS[method - 1]) {
            case 1: {
                return new FeedbackEvent();
            }
            case 2: {
                return new Builder(null);
            }
            case 3: {
                    return new MessageInfo(FeedbackEvent.defaultInstance, "", new Object[]{"", "", "", ""});
            }
            case 4: {
                return FeedbackEvent.defaultInstance;
            }
            case 5: {
                synchronized(FeedbackEvent.class) {
                    return new ProtoMessage.DefaultParser<>(FeedbackEvent.defaultInstance);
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
        defaultInstance = new FeedbackEvent();
        ProtoMessage.defaultInstances.put(FeedbackEvent.class, FeedbackEvent.defaultInstance);
    }
}
