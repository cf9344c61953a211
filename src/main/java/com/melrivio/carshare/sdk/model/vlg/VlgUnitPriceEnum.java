package com.melrivio.carshare.sdk.model.vlg;

/** The time unit of a price; the pricing details list the units in this order. */
public enum VlgUnitPriceEnum {
    MINUTE,
    FIRST_HOUR,
    HOUR,
    DAY
}
