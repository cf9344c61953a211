package app.map;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

/** A point on the map, in degrees. */
public class LatLngPoint {
    public double latitude;
    public double longitude;

    public LatLngPoint() {
    }

    public LatLngPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** The distance to another point, in metres. */
    public double distanceTo(LatLngPoint other) {
        return SphericalUtil.computeDistanceBetween(new LatLng(latitude, longitude), new LatLng(other.latitude, other.longitude));
    }
}
