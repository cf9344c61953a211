package com.melrivio.carshare.sdk.model.vlg;

import org.joda.time.DateTime;

/** A trip scheduled for later, at a place. */
public class VlgScheduledBooking {
    public enum StatusEnum {
        PENDING,
        ALERT,
        BOOKED,
        CANCELLED,
        EXPIRED
    }

    private String id;
    private String bookingId;
    private DateTime startDate;
    private StatusEnum status;
    private Double latitude;
    private Double longitude;

    public String getId() {
        return id;
    }

    public String getBookingId() {
        return bookingId;
    }

    public DateTime getStartDate() {
        return startDate;
    }

    public StatusEnum getStatus() {
        return status;
    }

    /** Still to come: it starts later and is pending or in alert. */
    public boolean isUpcoming() {
        return startDate.isAfterNow() && (status == StatusEnum.PENDING || status == StatusEnum.ALERT);
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }
}
