package com.melrivio.carshare.sdk.model.vlg;

/** A point on the map. */
public class VlgPosition {
    private Double lat;
    private Double lon;

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }
}
