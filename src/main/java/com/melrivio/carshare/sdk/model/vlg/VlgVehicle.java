/*
 * Read-only holder for one bookable vehicle: its position, energy level, model, options and
 * pricing. The class never assigns its fields and has no setters or constructor of its own, so any
 * getter can return null.
 */
package com.melrivio.carshare.sdk.model.vlg;

import java.util.List;

/** A vehicle free to book. The icon URL is a format with one %s for the icon's kind. */
public class VlgVehicle {
    private String id;
    private String plate;
    private String iconUrl;
    private String serviceId;
    private String cityId;
    private Double lat;
    private Double lon;
    private Integer energyLevel;
    private VlgVehicleModel model;
    private List<VlgVehicleOption> options;
    private VlgPricingInfo pricingInfo;

    public String getId() {
        return id;
    }

    public String getPlate() {
        return plate;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getCityId() {
        return cityId;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }

    public Integer getEnergyLevel() {
        return energyLevel;
    }

    public VlgVehicleModel getModel() {
        return model;
    }

    public List<VlgVehicleOption> getOptions() {
        return options;
    }

    public VlgPricingInfo getPricingInfo() {
        return pricingInfo;
    }

    /**
     * A vehicle with no id or an empty id counts as empty, whatever its other fields hold. For
     * example, a vehicle with a plate and a position but id "" is still empty.
     */
    public boolean isEmpty() {
        return id == null || id.isEmpty();
    }
}
