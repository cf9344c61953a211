/*
 * Immutable latitude/longitude box. It is built either from its four limits or as the tightest box
 * around a list of points, and it tells whether a point lies inside, edges included.
 */
package com.melrivio.maps.multimap.common.model;

import java.util.List;

import app.map.LatLngPoint;

/** A box on the map between two latitudes and two longitudes, in degrees. */
public class VLGLatLngBounds {
    public final double maxLatitude;
    public final double maxLongitude;
    public final double minLatitude;
    public final double minLongitude;

    public VLGLatLngBounds(double maxLatitude, double maxLongitude, double minLatitude, double minLongitude) {
        this.maxLatitude = maxLatitude;
        this.maxLongitude = maxLongitude;
        this.minLatitude = minLatitude;
        this.minLongitude = minLongitude;
    }

    /** The smallest box that holds all these points. */
    public static VLGLatLngBounds fromPoints(List<LatLngPoint> points) {
        // Each limit starts at the opposite end of its range, so the first point sets all four.
        // With no points the box stays inverted (max below min), and contains returns false for
        // every point.
        double maxLat = -90, maxLng = -180, minLat = 90, minLng = 180;
        for (LatLngPoint point : points) {
            maxLat = Math.max(maxLat, point.latitude);
            maxLng = Math.max(maxLng, point.longitude);
            minLat = Math.min(minLat, point.latitude);
            minLng = Math.min(minLng, point.longitude);
        }
        return new VLGLatLngBounds(maxLat, maxLng, minLat, minLng);
    }

    public boolean contains(LatLngPoint point) {
        // Plain comparisons on both axes. For example, a box with latitudes from 48.8 to 48.9 and
        // longitudes from 2.2 to 2.4 contains (48.85, 2.3) and also its own corner (48.8, 2.2).
        return point.latitude >= minLatitude && point.latitude <= maxLatitude
                && point.longitude >= minLongitude && point.longitude <= maxLongitude;
    }
}
