package app.map;

import java.util.HashMap;
import java.util.Map;

/** A marker to draw on the map: where, its icons, and the properties that a tap on it reads. */
public class MarkerData {
    public final String id;
    public double latitude;
    public double longitude;
    public IconSource icon;
    public IconSource selectedIcon;
    public final Map<String, Object> properties = new HashMap<>();

    public MarkerData(String id) {
        this.id = id;
    }
}
