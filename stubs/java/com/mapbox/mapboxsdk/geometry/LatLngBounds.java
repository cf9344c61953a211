// Stand-in for Mapbox's Android SDK (its map renderer is native code that does not load here).
package com.mapbox.mapboxsdk.geometry;

/** The box around some points. */
public class LatLngBounds {
    public final double latitudeNorth;
    public final double longitudeEast;
    public final double latitudeSouth;
    public final double longitudeWest;

    LatLngBounds(double north, double east, double south, double west) {
        latitudeNorth = north;
        longitudeEast = east;
        latitudeSouth = south;
        longitudeWest = west;
    }

    public static LatLngBounds from(double north, double east, double south, double west) {
        return new LatLngBounds(north, east, south, west);
    }

    public LatLng getCenter() {
        return new LatLng((latitudeNorth + latitudeSouth) / 2, (longitudeEast + longitudeWest) / 2);
    }
}
