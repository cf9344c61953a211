package app.map;

/** One session property that an event sets: its key and value. */
public class SessionProperties {
    public final String key;
    public final String value;

    public SessionProperties(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
