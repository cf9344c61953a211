/*
 * Protobuf-lite message with a config submessage, an options submessage, an enabled flag and a
 * label string. One bit of bitField tracks the presence of each field, and the has methods read
 * those bits. The submessage getters fall back to their default instances when a field is unset.
 * The protobuf runtime calls dynamicMethod as its single entry point for new instances, builders,
 * message info, the default instance and the lazily built shared parser.
 */
package app.map;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class DeviceConfigMessage extends GeneratedMessageLite<DeviceConfigMessage, DeviceConfigMessage.Builder> implements MessageLiteOrBuilder {
    public static final DeviceConfigMessage DEFAULT_INSTANCE = new DeviceConfigMessage();
    /**
     * Volatile so that the double-checked initialization in dynamicMethod publishes a fully built
     * parser to other threads.
     */
    public static volatile Parser<DeviceConfigMessage> parser;
    /**
     * Presence bits: 1 is config, 2 is options, 4 is enabled and 8 is label.
     */
    public int bitField;
    public ConfigMessage config;
    public OptionsMessage options;
    public boolean enabled;
    public String label;

    static {
        registerDefaultInstance(DeviceConfigMessage.class, DEFAULT_INSTANCE);
    }

    public DeviceConfigMessage() {
        label = "";
    }
    public final void setLabel(String label) {
        // Calling getClass() on the argument throws NullPointerException for null before any state
        // changes, so a null label never sets bit 8.
        label.getClass();
        bitField |= 8;
        this.label = label;
    }

    public final boolean hasConfig() {
        return (bitField & 1) != 0;
    }

    public final ConfigMessage getConfig() {
        ConfigMessage value = config;
        // An unset config reads as ConfigMessage.DEFAULT_INSTANCE, so callers need hasConfig to
        // tell an unset field from a default one.
        return value == null ?  ConfigMessage.DEFAULT_INSTANCE : value;
    }

    public final boolean hasOptions() {
        return (bitField & 2) != 0;
    }

    public final OptionsMessage getOptions() {
        OptionsMessage value = options;
        return value == null ?  OptionsMessage.DEFAULT_INSTANCE : value;
    }

    public final boolean hasEnabled() {
        return (bitField & 4) != 0;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final boolean hasLabel() {
        return (bitField & 8) != 0;
    }

    public final String getLabel() {
        return label;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke ordinal, Object arg0, Object arg1) {
        switch (MethodToInvokeSwitchMap.switchMap[ordinal.ordinal()]) {
            case 1: {
                return new DeviceConfigMessage();
            }
            case 2: {
                return new Builder();
            }
            case 3: {
                Object[] objects = new Object[]{"", "", "", "", ""};
                return newMessageInfo(DEFAULT_INSTANCE,
                        "", objects);
            }
            case 4: {
                return DEFAULT_INSTANCE;
            }
            case 5: {
                Parser<DeviceConfigMessage> current = parser;
                // Double-checked locking. The unlocked read skips the lock once a parser exists,
                // and the second read under the lock stops two threads from each building one.
                if (current == null) {
                    synchronized (DeviceConfigMessage.class) {
                        current = parser;
                        if (current == null) {
                            current = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            parser = current;
                        }
                    }
                }
                return current;
            }
            case 6: {
                return (byte) 1;
            }
            case 7: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<DeviceConfigMessage, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(DeviceConfigMessage.DEFAULT_INSTANCE);
        }

    }
}
