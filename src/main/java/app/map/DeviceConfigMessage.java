package app.map;

public final class DeviceConfigMessage extends CompactMessage<DeviceConfigMessage, DeviceConfigMessage.Builder> implements CompactMessageOrBuilder {
    public static final DeviceConfigMessage DEFAULT_INSTANCE = new DeviceConfigMessage();
    public static volatile CompactParser<DeviceConfigMessage> parser;
    public int bitField;
    public ConfigMessage config;
    public OptionsMessage options;
    public boolean enabled;
    public String label;

    static {
        CompactMessage.defaultInstanceMap.put(DeviceConfigMessage.class, DEFAULT_INSTANCE);
    }

    public DeviceConfigMessage() {
        label = "";
    }
    public final void setLabel(String label) {
        label.getClass();
        bitField |= 8;
        this.label = label;
    }

    public final boolean hasConfig() {
        return (bitField & 1) != 0;
    }

    public final ConfigMessage getConfig() {
        ConfigMessage value = config;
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
    public final Object dynamicMethod(int ordinal, Object arg0, Object arg1) {
        switch (SessionTypeMap.ordinalMap[ordinal-1]) {
            case 1: {
                return new DeviceConfigMessage();
            }
            case 2: {
                return new Builder(null);
            }
            case 3: {
                Object[] objects = new Object[]{"", "", "", "", ""};
                return new CompactMessageInfo(DEFAULT_INSTANCE,
                        "", objects);
            }
            case 4: {
                return DEFAULT_INSTANCE;
            }
            case 5: {
                CompactParser<DeviceConfigMessage> current = parser;
                if (current == null) {
                    synchronized (DeviceConfigMessage.class) {
                        current = parser;
                        if (current == null) {
                            current = new CompactMessage.DefaultParser<>(DEFAULT_INSTANCE);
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

    public static final class Builder extends CompactMessage.BaseBuilder<DeviceConfigMessage, Builder> implements CompactMessageOrBuilder {
        public Builder() {
            super(DeviceConfigMessage.DEFAULT_INSTANCE);
        }

        public Builder(SessionTypeMap typeMap) {
            super(DeviceConfigMessage.DEFAULT_INSTANCE);
        }

    }
}
