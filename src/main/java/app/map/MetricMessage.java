package app.map;

import app.MessageBase.GeneratedBuilder;
import app.MessageBase.DefaultParser;

public final class MetricMessage extends MessageBase<MetricMessage, MetricMessage.Builder> implements MessageLike {
    public static volatile MessageParser<MetricMessage> PARSER;
    public static final MetricMessage DEFAULT_INSTANCE;

    public int bitField0;
    public int metric_;
    public float threshold_;

    public enum MetricType implements NumberedEnum {
        UNKNOWN_METRIC(0),
        MEAN_ABSOLUTE_ERROR(1),
        MEAN_SQUARED_ERROR(2),
        ROOT_MEAN_SQUARED_ERROR(3);
        
        public final int value;

        MetricType(int i) {
            this.value = i;
        }

        public static EnumValueVerifier internalValueMap() {
            return MetricTypeVerifier.INSTANCE;
        }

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

    public static final class Builder extends GeneratedBuilder<MetricMessage, Builder> implements MessageLike {
        public Builder(MethodSwitchMap marker) {
            super(MetricMessage.DEFAULT_INSTANCE);
        }
    }

    @Override
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
        switch (MethodSwitchMap.cases[method - 1]) {
            case 1:
                return new MetricMessage();
            case 2:
                return new Builder(null);
            case 3:
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", MetricType.internalValueMap(), ""});
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                Object parser = PARSER;
                if (parser == null) {
                    synchronized (MetricMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            DefaultParser defaultParser = new DefaultParser(DEFAULT_INSTANCE);
                            parser = defaultParser;
                            PARSER = defaultParser;
                        }
                    }
                }
                return parser;
            case 6:
                return (byte) 1;
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        DEFAULT_INSTANCE = new MetricMessage();
        MessageBase.defaultInstanceMap.put(MetricMessage.class, DEFAULT_INSTANCE);
    }
}
