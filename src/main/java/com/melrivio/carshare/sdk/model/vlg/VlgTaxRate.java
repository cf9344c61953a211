package com.melrivio.carshare.sdk.model.vlg;

/** A tax rate, as a fraction of the price. */
public class VlgTaxRate {
    private Double price;

    public Double getPrice() {
        return price;
    }
}
