// Stand-in for Mapbox's Android SDK (its map renderer is native code that does not load here).
package com.mapbox.mapboxsdk.geometry;

import java.util.List;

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

    public boolean contains(LatLng point) {
        return point.getLatitude() <= latitudeNorth && point.getLatitude() >= latitudeSouth
                && point.getLongitude() <= longitudeEast && point.getLongitude() >= longitudeWest;
    }

    public static final class Builder {
        private double north = -90, east = -180, south = 90, west = 180;
        private int count;

        public Builder include(LatLng point) {
            north = Math.max(north, point.getLatitude());
            south = Math.min(south, point.getLatitude());
            east = Math.max(east, point.getLongitude());
            west = Math.min(west, point.getLongitude());
            count++;
            return this;
        }

        public Builder includes(List<LatLng> points) {
            for (LatLng point : points) include(point);
            return this;
        }

        public LatLngBounds build() {
            if (count < 2) throw new IllegalStateException("Cannot create a LatLngBounds from less than 2 points");
            return new LatLngBounds(north, east, south, west);
        }
    }
}
