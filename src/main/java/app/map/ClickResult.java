package app.map;

import java.util.HashMap;
import java.util.Map;

/** A marker that a tap hit: where the tap was, the marker's entity id and its properties. */
public class ClickResult {
    public final double latitude;
    public final double longitude;
    public String entityId;
    public final Map<String, Object> properties = new HashMap<>();

    public ClickResult(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
