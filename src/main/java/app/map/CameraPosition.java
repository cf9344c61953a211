/*
 * A value type for the camera's target and zoom, compared field by field.
 */
package app.map;

/** Where the map's camera looks, and how close. */
public class CameraPosition {
    public final LatLngPoint target;
    public final float zoom;

    public CameraPosition(LatLngPoint target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof CameraPosition)) return false;
        CameraPosition position = (CameraPosition) other;
        // Exact comparison: the slightest drift in a coordinate or the zoom makes two positions
        // unequal, and both targets must be non-null.
        return position.zoom == zoom && position.target.latitude == target.latitude && position.target.longitude == target.longitude;
    }

    @Override
    public int hashCode() {
        // Uses the same three values that equals compares, so equal positions hash alike.
        return Double.hashCode(target.latitude) * 31 + Double.hashCode(target.longitude) + Float.hashCode(zoom);
    }
}
