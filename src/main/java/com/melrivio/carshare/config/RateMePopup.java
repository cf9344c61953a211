/*
 * Holds an enabled flag and two minimum trip counts for a rating prompt. All three are nullable
 * wrappers, and the getters and setters store values unchanged.
 */
package com.melrivio.carshare.config;

import mapping.Exposed;
import mapping.NamedField;

public class RateMePopup {
    @Exposed
    @NamedField("enabled")
    public Boolean enabled;
    /**
     * No check ties this count to the one below or keeps either one non-negative, and a null here
     * stays null.
     */
    @Exposed
    @NamedField("minNumberOfSuccessfulTrip")
    public Integer minNumberOfSuccessfulTrip;
    @Exposed
    @NamedField("minNumberOfSuccessfulTripAfterDelayedRating")
    public Integer minNumberOfSuccessfulTripAfterDelayedRating;

    /**
     * @return The enabled
     */
    public java.lang.Boolean getEnabled() {
        return enabled;
    }

    /**
     * @return The minNumberOfSuccessfulTrip
     */
    public java.lang.Integer getMinNumberOfSuccessfulTrip() {
        // Returns an Integer that may be null. Comparing it with an int, as in count >=
        // getMinNumberOfSuccessfulTrip(), unboxes it and throws NullPointerException when it is
        // null.
        return minNumberOfSuccessfulTrip;
    }

    /**
     * @return The minNumberOfSuccessfulTripAfterDelayedRating
     */
    public java.lang.Integer getMinNumberOfSuccessfulTripAfterDelayedRating() {
        // The same null rule applies as for the other threshold getter.
        return minNumberOfSuccessfulTripAfterDelayedRating;
    }

    /**
     * @param enabled The enabled
     */
    public void setEnabled(java.lang.Boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @param minNumberOfSuccessfulTrip The minNumberOfSuccessfulTrip
     */
    public void setMinNumberOfSuccessfulTrip(java.lang.Integer minNumberOfSuccessfulTrip) {
        this.minNumberOfSuccessfulTrip = minNumberOfSuccessfulTrip;
    }

    /**
     * @param minNumberOfSuccessfulTripAfterDelayedRating The minNumberOfSuccessfulTripAfterDelayedRating
     */
    public void setMinNumberOfSuccessfulTripAfterDelayedRating(java.lang.Integer minNumberOfSuccessfulTripAfterDelayedRating) {
        this.minNumberOfSuccessfulTripAfterDelayedRating = minNumberOfSuccessfulTripAfterDelayedRating;
    }
}
