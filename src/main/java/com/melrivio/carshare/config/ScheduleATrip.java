/*
 * Holds the settings for scheduled trips: a currency code, three fee amounts, an enabled flag and
 * three whole-number limits. Each field is public and tagged with ConfigField and a ConfigKey
 * equal to its own name. Every getter and setter reads or writes its field directly, with no
 * checks.
 */
package com.melrivio.carshare.config;

import mapping.ConfigField;
import mapping.ConfigKey;

public class ScheduleATrip {

    /**
     * All fields use boxed types and start null, so a value never assigned reads as null. Unboxing
     * a null getter result into a primitive double, int or boolean throws NullPointerException.
     */
    @ConfigField
    @ConfigKey("currencyCode")
    public String currencyCode;

    /**
     * The fees are stored as Double with no rounding. The class keeps no link between them and
     * currencyCode, so callers must pair them themselves.
     */
    @ConfigField
    @ConfigKey("earlyCancellationFee")
    public Double earlyCancellationFee;

    @ConfigField
    @ConfigKey("enabled")
    public Boolean enabled;

    @ConfigField
    @ConfigKey("lateCancellationFee")
    public Double lateCancellationFee;

    /**
     * The blank line below does not detach these annotations: Java still applies them to
     * minimumTimeBeforeReservation.
     */
    @ConfigField
    @ConfigKey("minimumTimeBeforeReservation")

    public Integer minimumTimeBeforeReservation;
    @ConfigField
    @ConfigKey("radius")
    public Integer radius;
    @ConfigField
    @ConfigKey("scheduledTripFee")
    public Double scheduledTripFee;
    @ConfigField
    @ConfigKey("timeSteps")
    public Integer timeSteps;

    public String getCurrencyCode() {
        return currencyCode;
    }

    public Double getEarlyCancellationFee() {
        return earlyCancellationFee;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public Double getLateCancellationFee() {
        return lateCancellationFee;
    }

    public Integer getMinimumTimeBeforeReservation() {
        return minimumTimeBeforeReservation;
    }

    public Integer getRadius() {
        return radius;
    }

    public Double getScheduledTripFee() {
        return scheduledTripFee;
    }

    public Integer getTimeSteps() {
        return timeSteps;
    }

    /**
     * Setters accept any value, including null or negative numbers; no range is enforced here.
     */
    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setEarlyCancellationFee(Double earlyCancellationFee) {
        this.earlyCancellationFee = earlyCancellationFee;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setLateCancellationFee(Double lateCancellationFee) {
        this.lateCancellationFee = lateCancellationFee;
    }

    public void setMinimumTimeBeforeReservation(Integer minimumTimeBeforeReservation) {
        this.minimumTimeBeforeReservation = minimumTimeBeforeReservation;
    }

    public void setRadius(Integer radius) {
        this.radius = radius;
    }

    public void setScheduledTripFee(Double scheduledTripFee) {
        this.scheduledTripFee = scheduledTripFee;
    }

    public void setTimeSteps(Integer timeSteps) {
        this.timeSteps = timeSteps;
    }
}
