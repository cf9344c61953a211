/*
 * Holds the PIN-code settings: an after-login flag and three integer limits, as public fields
 * tagged with ConfigField and same-named ConfigKeys, plus direct getters and setters.
 */
package com.melrivio.carshare.config;

import mapping.ConfigField;
import mapping.ConfigKey;

public class pinCodeValidation {

    /**
     * Starts as false, so the getter gives false until a value is set. The setter still accepts
     * null, and that would make unboxing throw.
     */
    @ConfigField
    @ConfigKey("afterLoginEnabled")
    public Boolean afterLoginEnabled = false;

    /**
     * These are primitive ints, so an unassigned value reads as 0. Zero cannot be told apart from
     * "not set", and no range is enforced.
     */
    @ConfigField
    @ConfigKey("afterResendDelayInSeconds")
    public int afterResendDelayInSeconds;

    @ConfigField
    @ConfigKey("maxCodeInputs")
    public int maxCodeInputs;


    @ConfigField
    @ConfigKey("maxNumberOfPinRequests")
    public int  maxNumberOfPinRequests;


    public pinCodeValidation() {
    }

    public Boolean getAfterLoginEnabled() {
        return afterLoginEnabled;
    }

    public int getAfterResendDelayInSeconds() {
        return afterResendDelayInSeconds;
    }

    public int getMaxCodeInputs() {
        return maxCodeInputs;
    }

    public int getMaxNumberOfPinRequests() {
        return maxNumberOfPinRequests;
    }

    public void setAfterLoginEnabled(Boolean afterLoginEnabled) {
        this.afterLoginEnabled = afterLoginEnabled;
    }

    public void setAfterResendDelayInSeconds(int afterResendDelayInSeconds) {
        this.afterResendDelayInSeconds = afterResendDelayInSeconds;
    }

    public void setMaxCodeInputs(int maxCodeInputs) {
        this.maxCodeInputs = maxCodeInputs;
    }

    public void setMaxNumberOfPinRequests(int maxNumberOfPinRequests) {
        this.maxNumberOfPinRequests = maxNumberOfPinRequests;
    }
}
