package com.melrivio.carshare.sdk.model.vlg;

import org.joda.time.DateTime;

/** The opening hours of a station on one day of the week (1 is Monday). */
public class VlgOperatingHour {
    private Integer dayOfWeek;
    private DateTime opensAt;
    private DateTime closesAt;

    public Integer getDayOfWeek() {
        return dayOfWeek;
    }

    public DateTime getOpensAt() {
        return opensAt;
    }

    public DateTime getClosesAt() {
        return closesAt;
    }
}
