/*
 * Holds a parking or station from the backend, with getters only; boxed fields stay null when
 * absent. getOperatingHoursForToday picks the entry for today's weekday from the operating hours.
 */
package com.melrivio.carshare.sdk.model.vlg;

import java.util.List;
import org.joda.time.DateTime;

/** A parking or station, with the vehicles parked in it. */
public class VlgParking {
    private String id;
    private String cityId;
    private String serviceId;
    private String name;
    private String address;
    private String description;
    private String detailsUrl;
    private Double lat;
    private Double lon;
    private Boolean openNow;
    private Integer freeSpots;
    private Integer maxSpots;
    private List<String> vehicleIds;
    private List<VlgOperatingHour> operatingHours;

    public String getId() {
        return id;
    }

    public String getCityId() {
        return cityId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }

    public String getDetailsUrl() {
        return detailsUrl;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }

    public Boolean getOpenNow() {
        return openNow;
    }

    public Integer getFreeSpots() {
        return freeSpots;
    }

    public Integer getMaxSpots() {
        return maxSpots;
    }

    public List<String> getVehicleIds() {
        return vehicleIds;
    }

    public List<VlgOperatingHour> getOperatingHours() {
        return operatingHours;
    }

    /**
     * Joda's getDayOfWeek gives 1 for Monday through 7 for Sunday, in the JVM's default time zone.
     * Example: on a Wednesday today is 3, so the first entry with dayOfWeek 3 is returned. Returns
     * null when the list is null or no entry matches.
     */
    public VlgOperatingHour getOperatingHoursForToday() {
        if (operatingHours == null) return null;
        int today = DateTime.now().getDayOfWeek();
        for (VlgOperatingHour hour : operatingHours) {
            // The null check comes first because comparing with today unboxes the Integer, which
            // would throw on null.
            if (hour.getDayOfWeek() != null && hour.getDayOfWeek() == today) return hour;
        }
        return null;
    }
}
