package com.melrivio.carshare.sdk.model.vlg;

/** The time unit of a price; screens label the units by this order. */
public enum VlgUnitPriceEnum {
    MINUTE,
    FIRST_HOUR,
    HOUR,
    DAY
}
