package app.map;

/** The measurement host's setting names, with their defaults. */
public final class ConfigKeys {
    /** How long a recorded deep link counts for its session: 30 minutes. */
    public static final Key DEEP_LINK_TIMEOUT = new Key("measurement.deep_link_timeout_ms", 30 * 60 * 1000L);

    private ConfigKeys() {
    }

    public static final class Key {
        public final String name;
        public final long defaultValue;

        public Key(String name, long defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }
    }
}
