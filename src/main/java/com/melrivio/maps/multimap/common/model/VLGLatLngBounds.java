package com.melrivio.maps.multimap.common.model;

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
}
