/*
 * Read-only holder for a model's name, icon URL, seat count, autonomy and energy type. No field is
 * assigned in this class, so every getter may return null.
 */
package com.melrivio.carshare.sdk.model.vlg;

/** A vehicle model. */
public class VlgVehicleModel {
    private Integer id;
    private String name;
    private String iconUrl;
    private Integer seats;
    private Integer autonomy;
    private VlgEnergyTypeEnum energyType;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Integer getSeats() {
        return seats;
    }

    public Integer getAutonomy() {
        return autonomy;
    }

    public VlgEnergyTypeEnum getEnergyType() {
        return energyType;
    }
}
