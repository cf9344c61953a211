package com.melrivio.carshare.sdk.model.vlg;

/** The fee paid to unlock a vehicle. */
public class VlgUnlockFee {
    private Double price;

    public Double getPrice() {
        return price;
    }
}
