/*
 * Read-only holder for an option's id, name and icon URL. None is set here, so each may be null.
 */
package com.melrivio.carshare.sdk.model.vlg;

/** An option that vehicles may have. */
public class VlgVehicleOption {
    private Integer id;
    private String name;
    private String iconUrl;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
