/*
 * Protocol-buffer lite message holding a metric type and a float threshold, with MetricType as its
 * enum. The protobuf runtime drives it through dynamicMethod, which returns new instances,
 * builders, message info, the default instance and one shared parser that is created lazily. The
 * static block creates the single DEFAULT_INSTANCE and registers it with the runtime.
 */
package app.map;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class MetricMessage extends GeneratedMessageLite<MetricMessage, MetricMessage.Builder> implements MessageLiteOrBuilder {
    /**
     * Created on first request under the class lock, with a second check inside it, so concurrent
     * callers share one parser; volatile makes the stored reference visible to threads that skip
     * the lock.
     */
    public static volatile Parser<MetricMessage> PARSER;
    public static final MetricMessage DEFAULT_INSTANCE;

    public int bitField0;
    public int metric_;
    public float threshold_;

    public enum MetricType implements Internal.EnumLite {
        UNKNOWN_METRIC(0),
        MEAN_ABSOLUTE_ERROR(1),
        MEAN_SQUARED_ERROR(2),
        ROOT_MEAN_SQUARED_ERROR(3);
        
        public final int value;

        MetricType(int i) {
            this.value = i;
        }

        @Override
        public int getNumber() {
            return value;
        }

        public static Internal.EnumVerifier internalValueMap() {
            return MetricTypeVerifier.INSTANCE;
        }

        /**
         * Produces text such as <...MetricMessage$MetricType@hash number=2
         * name=MEAN_SQUARED_ERROR>, with the identity hash shown in hex.
         */
        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder("<");
            sb.append(MetricType.class.getName());
            sb.append('@');
            sb.append(Integer.toHexString(System.identityHashCode(this)));
            sb.append(" number=");
            sb.append(this.value);
            sb.append(" name=");
            sb.append(name());
            sb.append('>');
            return sb.toString();
        }
    }

    public static final class Builder extends GeneratedMessageLite.Builder<MetricMessage, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(MetricMessage.DEFAULT_INSTANCE);
        }
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        // The case is picked by mapping the method's ordinal through MethodToInvokeSwitchMap; any
        // value the map sends outside 1 to 7 throws UnsupportedOperationException.
        switch (MethodToInvokeSwitchMap.switchMap[method.ordinal()]) {
            case 1:
                return new MetricMessage();
            case 2:
                return new Builder();
            case 3:
                return newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", MetricType.internalValueMap(), ""});
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                Object parser = PARSER;
                if (parser == null) {
                    synchronized (MetricMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            GeneratedMessageLite.DefaultInstanceBasedParser defaultParser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            parser = defaultParser;
                            PARSER = defaultParser;
                        }
                    }
                }
                return parser;
            case 6:
                // A value of 1 reports the message as initialized without checking any fields.
                return (byte) 1;
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        DEFAULT_INSTANCE = new MetricMessage();
        registerDefaultInstance(MetricMessage.class, DEFAULT_INSTANCE);
    }
}
