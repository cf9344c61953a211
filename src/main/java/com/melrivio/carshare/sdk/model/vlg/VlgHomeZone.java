package com.melrivio.carshare.sdk.model.vlg;

/** A zone where trips of one service may end, as a GeoJSON geometry. */
public class VlgHomeZone {
    private String id;
    private String cityId;
    private String serviceId;
    private String coordinates;

    public String getId() {
        return id;
    }

    public String getCityId() {
        return cityId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getCoordinates() {
        return coordinates;
    }
}
