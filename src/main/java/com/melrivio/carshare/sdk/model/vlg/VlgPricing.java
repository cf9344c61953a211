/*
 * Holds one pricing as sent by the backend, with getters only. The three VlgUnitPrice lists hold
 * one price per time unit for driving, stopover and booking. Lists and object fields stay null
 * when absent.
 */
package com.melrivio.carshare.sdk.model.vlg;

import java.util.List;

/** A pricing: unlock fee, over-mileage, prices by unit, packages and booking price. */
public class VlgPricing {
    private String id;
    private String currencyCode;
    private VlgUnlockFee unlockFee;
    private VlgOverMileage overMileage;
    private List<VlgUnitPrice> drivingPrice;
    private List<VlgUnitPrice> stopoverPrice;
    private List<VlgUnitPrice> bookingPrice;
    private List<VlgPricingPackage> packages;
    private List<VlgTaxRate> taxRates;
    /**
     * A primitive, so a pricing sent without this field reads as tax not included.
     */
    private boolean taxIncluded;

    public String getId() {
        return id;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public VlgUnlockFee getUnlockFee() {
        return unlockFee;
    }

    public VlgOverMileage getOverMileage() {
        return overMileage;
    }

    public List<VlgUnitPrice> getDrivingPrice() {
        return drivingPrice;
    }

    public List<VlgUnitPrice> getStopoverPrice() {
        return stopoverPrice;
    }

    public List<VlgUnitPrice> getBookingPrice() {
        return bookingPrice;
    }

    public List<VlgPricingPackage> getPackages() {
        return packages;
    }

    public List<VlgTaxRate> getTaxRates() {
        return taxRates;
    }

    public boolean isTaxIncluded() {
        return taxIncluded;
    }
}
