package com.melrivio.carshare.sdk.reporting.model.vlg;

/** A damage and cleanliness report on a booking's vehicle, made before or during the trip. */
public class VlgReport {
    public enum TimeLineEnum {
        BEFORE_TRIP,
        DURING_TRIP
    }

    private String id;
    private String bookingId;
    private String vehicleId;
    private TimeLineEnum timeLine;

    public String getId() {
        return id;
    }
}
