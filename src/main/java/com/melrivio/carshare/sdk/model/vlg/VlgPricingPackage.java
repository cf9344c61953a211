package com.melrivio.carshare.sdk.model.vlg;

/** A package: a duration in minutes for a price. */
public class VlgPricingPackage {
    private Integer duration;
    private Double price;

    public Integer getDuration() {
        return duration;
    }

    public Double getPrice() {
        return price;
    }
}
