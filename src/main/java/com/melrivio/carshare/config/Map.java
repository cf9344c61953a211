/*
 * Holds a map start point as latitude and longitude plus three zoom values, read and written
 * through plain accessors with no range checks.
 */
package com.melrivio.carshare.config;

import mapping.Exposed;
import mapping.NamedField;

/**
 * Inside this package the simple name Map means this class, so code here that needs java.util.Map
 * must import it or write it fully qualified.
 */
public class Map {
    @Exposed
    @NamedField("inTripZoom")
    public Integer inTripZoom;
    @Exposed
    @NamedField("latitude")
    public Double latitude;
    @Exposed
    @NamedField("longitude")
    public Double longitude;
    @Exposed
    @NamedField("selectedZoom")
    public Integer selectedZoom;
    /**
     * Unlike inTripZoom and selectedZoom, which are Integer, this zoom is a Double.
     */
    @Exposed
    @NamedField("zoom")
    public Double zoom;

    public Integer getInTripZoom() {
        return inTripZoom;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Integer getSelectedZoom() {
        return selectedZoom;
    }

    public Double getZoom() {
        return zoom;
    }

    public void setInTripZoom(Integer inTripZoom) {
        this.inTripZoom = inTripZoom;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setSelectedZoom(Integer selectedZoom) {
        this.selectedZoom = selectedZoom;
    }

    public void setZoom(Double zoom) {
        this.zoom = zoom;
    }
}
