package com.melrivio.carshare.sdk.model.vlg;

/** The energy a vehicle model runs on. */
public enum VlgEnergyTypeEnum {
    DIESEL,
    HYBRID,
    PETROL,
    ELECTRIC
}
