package app.map;

import java.util.HashMap;
import java.util.Map;

/**
 * A marker to draw on the map: where, its icons (a secondary icon makes a composite with the
 * primary one; a label draws a labelled variant, in a badge where showBadge), its icons while
 * selected, in a trip or closed, and the properties that a tap on it reads.
 */
public class MarkerData implements FeatureModel {
    public final String id;
    public double latitude;
    public double longitude;
    public boolean selected;
    public IconSource primaryIcon;
    public IconSource selectedIcon;
    public IconSource secondaryIcon;
    public IconSource tripIcon;
    public IconSource tripSelectedIcon;
    public IconSource closedIcon;
    public IconSource closedSelectedIcon;
    public IconSource closedTripIcon;
    public IconSource closedTripSelectedIcon;
    public String label;
    public String subLabel;
    public boolean showBadge;
    public IconSource labelBackground;
    public final Map<String, Object> properties = new HashMap<>();

    public MarkerData(String id) {
        this.id = id;
    }
}
