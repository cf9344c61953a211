package com.melrivio.carshare.sdk.model.vlg;

/** The price of each distance unit beyond the included distance. */
public class VlgOverMileage {
    private Double distanceIncluded;
    private Double pricePerUnit;

    public Double getDistanceIncluded() {
        return distanceIncluded;
    }

    public Double getPricePerUnit() {
        return pricePerUnit;
    }
}
