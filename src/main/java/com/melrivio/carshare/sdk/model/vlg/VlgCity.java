/*
 * Holds a city as mapped from the backend: its settings, its centre position and the services
 * offered in it. It has only getters, so values are set reflectively or not at all. Boxed and
 * object fields stay null when absent.
 */
package com.melrivio.carshare.sdk.model.vlg;

import java.util.List;
import org.joda.time.DateTime;

/** A city served by the backend. */
public class VlgCity {
    private String id;
    private String name;
    private String imagesUrl;
    private String currencyCode;
    private String contactPhoneNumber;
    private String timeZone;
    /**
     * Compared with a user's agreement date, it can show whether the terms changed after
     * acceptance.
     */
    private DateTime termsOfUseUpdateDatetime;
    private VlgPosition position;
    /**
     * Integer rather than int, so a missing radius or zoom level reads as null, not 0.
     */
    private Integer radius;
    private Integer zoomLevel;
    private List<VlgCityService> services;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImagesUrl() {
        return imagesUrl;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getContactPhoneNumber() {
        return contactPhoneNumber;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public DateTime getTermsOfUseUpdateDatetime() {
        return termsOfUseUpdateDatetime;
    }

    public VlgPosition getPosition() {
        return position;
    }

    public Integer getRadius() {
        return radius;
    }

    public Integer getZoomLevel() {
        return zoomLevel;
    }

    public List<VlgCityService> getServices() {
        return services;
    }
}
