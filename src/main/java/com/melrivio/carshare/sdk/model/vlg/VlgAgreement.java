package com.melrivio.carshare.sdk.model.vlg;

import org.joda.time.DateTime;

/** A user's acceptance of a city's terms of use. */
public class VlgAgreement {
    private String cityId;
    private DateTime date;

    public String getCityId() {
        return cityId;
    }

    public DateTime getDate() {
        return date;
    }
}
