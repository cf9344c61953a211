/*
 * Pairs a price with its time unit; both are boxed and may be null.
 */
package com.melrivio.carshare.sdk.model.vlg;

/** A price per time unit. */
public class VlgUnitPrice {
    private VlgUnitPriceEnum unit;
    private Double price;

    public VlgUnitPriceEnum getUnit() {
        return unit;
    }

    public Double getPrice() {
        return price;
    }
}
