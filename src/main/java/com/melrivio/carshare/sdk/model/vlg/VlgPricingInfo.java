package com.melrivio.carshare.sdk.model.vlg;

/** The pricing of a vehicle, and the default one it is discounted from. */
public class VlgPricingInfo {
    private String pricingId;
    private String defaultPricing;

    public String getPricingId() {
        return pricingId;
    }

    public String getDefaultPricing() {
        return defaultPricing;
    }
}
