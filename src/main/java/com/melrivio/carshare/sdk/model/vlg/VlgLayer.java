package com.melrivio.carshare.sdk.model.vlg;

/** A map layer of a city: its zones as a GeoJSON geometry and the colours to draw them in. */
public class VlgLayer {
    private String id;
    private String cityId;
    private String type;
    private String color;
    private String coordinates;

    public String getId() {
        return id;
    }

    public String getCityId() {
        return cityId;
    }

    public String getType() {
        return type;
    }

    public String getColor() {
        return color;
    }

    public String getCoordinates() {
        return coordinates;
    }
}
