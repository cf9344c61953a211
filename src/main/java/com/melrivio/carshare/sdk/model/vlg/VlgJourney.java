/*
 * Holds the journey read from the backend, with getters only. Status reads go through getStatus,
 * which turns a missing status into UNKNOWN, and isOnBooking and isInTrip build on it. isEmpty
 * tests the id and isBleEmpty tests only the BLE device name. The primitive flags read false when
 * absent.
 */
package com.melrivio.carshare.sdk.model.vlg;

import org.joda.time.DateTime;

/**
 * The user's current journey: a booking, then a trip that may be paused. An empty journey (no id)
 * means there is none. The flags say which steps the backend allows now.
 */
public class VlgJourney {
    /**
     * StatesMgr maps the last three names to its own states by name, so renaming one breaks that
     * mapping.
     */
    public enum JourneyStatus {
        UNKNOWN,
        ON_BOOK,
        IN_TRIP,
        ON_STOP_OVER
    }

    private String id;
    private String vehicleId;
    private JourneyStatus status;
    private DateTime bookingExpiration;
    private Double lat;
    private Double lon;
    private boolean preAuthEnabled;
    private boolean canStartTrip;
    private boolean canPauseTrip;
    private boolean canResumeTrip;
    private boolean canEndTrip;
    private boolean canCancelBooking;
    private boolean inZone;
    private boolean inRange;
    private boolean engineOn;
    private String bleDeviceName;
    private String bleSessionKey;
    private String bleToken;

    public String getId() {
        return id;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    /**
     * Example: a journey deserialized without a status reports UNKNOWN here, never null.
     */
    public JourneyStatus getStatus() {
        return status == null ? JourneyStatus.UNKNOWN : status;
    }

    public DateTime getBookingExpiration() {
        return bookingExpiration;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }

    public boolean getPreAuthEnabled() {
        return preAuthEnabled;
    }

    public boolean getCanStartTrip() {
        return canStartTrip;
    }

    public boolean getCanPauseTrip() {
        return canPauseTrip;
    }

    public boolean getCanResumeTrip() {
        return canResumeTrip;
    }

    public boolean getCanEndTrip() {
        return canEndTrip;
    }

    public boolean getCanCancelBooking() {
        return canCancelBooking;
    }

    public boolean isInZone() {
        return inZone;
    }

    public boolean isInRange() {
        return inRange;
    }

    public boolean isEngineOn() {
        return engineOn;
    }

    public String getBleDeviceName() {
        return bleDeviceName;
    }

    public String getBleSessionKey() {
        return bleSessionKey;
    }

    public String getBleToken() {
        return bleToken;
    }

    /**
     * Both null and an empty id count as no journey.
     */
    public boolean isEmpty() {
        return id == null || id.isEmpty();
    }

    /**
     * Only the device name is checked, so a journey with a device name but no session key or token
     * is not empty.
     */
    public boolean isBleEmpty() {
        return bleDeviceName == null || bleDeviceName.isEmpty();
    }

    /**
     * Built on getStatus, so a journey without a status is neither booked nor in trip.
     */
    public boolean isOnBooking() {
        return getStatus() == JourneyStatus.ON_BOOK;
    }

    public boolean isInTrip() {
        return getStatus() == JourneyStatus.IN_TRIP;
    }
}
