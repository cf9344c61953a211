/*
 * Holds user-interface settings. There are Boolean flags, a distance-system string, a list of
 * filter strings, and three nested setting objects: Pricing, Profiles and SplashScreenLoader.
 * Every field is public and tagged with ConfigField and a ConfigKey matching its name. Only
 * filters gets a starting value, from the constructor. The other fields stay null until assigned.
 */
package com.melrivio.carshare.config;

import java.util.ArrayList;
import java.util.List;

import mapping.ConfigField;
import mapping.ConfigKey;

public class Ui {
    /**
     * These are the two named values for distanceSystem. That field is a plain String, so nothing
     * here limits it to these values. Compare with equals, and expect null or other text.
     */
    public static final String DISTANCE_SYSTEM_IMPERIAL= "imperial";
    public static final String DISTANCE_SYSTEM_METRIC= "metric";
    @ConfigField
    @ConfigKey("bleIndicatorEnabled")
    public Boolean bleIndicatorEnabled;
    @ConfigField
    @ConfigKey("distanceSystem")
    public String distanceSystem;
    @ConfigField
    @ConfigKey("hideAvailableVehiclesWhileInTrip")
    public Boolean hideAvailableVehiclesWhileInTrip;
    @ConfigField
    @ConfigKey("hideVehicleDetailsWhileInTrip")
    public Boolean hideVehicleDetailsWhileInTrip;
    @ConfigField
    @ConfigKey("poweredByVisible")
    public Boolean poweredByVisible;
    /**
     * The nested settings objects start null, so a chained call such as getPricing() followed by
     * another getter throws NullPointerException until one is set.
     */
    @ConfigField
    @ConfigKey("pricing")
    public Pricing pricing;
    @ConfigField
    @ConfigKey("profiles")
    public Profiles profiles;
    @ConfigField
    @ConfigKey("splashScreenLoader")
    public SplashScreenLoader splashScreenLoader;

    @ConfigField
    @ConfigKey("filters")
    public List<String> filters;

    /**
     * filters starts as an empty ArrayList, so a fresh instance returns a non-null, modifiable
     * list from getFilters.
     */
    public Ui() {
        this.filters = new ArrayList<>();
    }

    public Boolean getBleIndicatorEnabled() {
        return bleIndicatorEnabled;
    }

    public String getDistanceSystem() {
        return distanceSystem;
    }
    /**
     * Returns the stored list itself, so adding to or removing from the result changes this
     * object's filters.
     */
    public List<String> getFilters() {
        return filters;
    }
    public Boolean getHideAvailableVehiclesWhileInTrip() {
        return hideAvailableVehiclesWhileInTrip;
    }
    public Boolean getHideVehicleDetailsWhileInTrip() {
        return hideVehicleDetailsWhileInTrip;
    }
    public Boolean getPoweredByVisible() {
        return poweredByVisible;
    }
    public Pricing getPricing() {
        return pricing;
    }
    public Profiles getProfiles() {
        return profiles;
    }
    public SplashScreenLoader getSplashScreenLoader() {
        return splashScreenLoader;
    }
    public void setBleIndicatorEnabled(Boolean bleIndicatorEnabled) {
        this.bleIndicatorEnabled = bleIndicatorEnabled;
    }
    public void setDistanceSystem(String distanceSystem) {
        this.distanceSystem = distanceSystem;
    }
    /**
     * Stores the given reference without copying it. Passing null undoes the constructor's
     * empty-list default, and later changes to the caller's list show up here.
     */
    public void setFilters(List<String> filters) {
        this.filters = filters;
    }
    public void setHideAvailableVehiclesWhileInTrip(Boolean hideAvailableVehiclesWhileInTrip) {
        this.hideAvailableVehiclesWhileInTrip = hideAvailableVehiclesWhileInTrip;
    }
    public void setHideVehicleDetailsWhileInTrip(Boolean hideVehicleDetailsWhileInTrip) {
        this.hideVehicleDetailsWhileInTrip = hideVehicleDetailsWhileInTrip;
    }
    public void setPoweredByVisible(Boolean poweredByVisible) {
        this.poweredByVisible = poweredByVisible;
    }
    public void setPricing(Pricing pricing) {
        this.pricing = pricing;
    }
    public void setProfiles(Profiles profiles) {
        this.profiles = profiles;
    }
    public void setSplashScreenLoader(SplashScreenLoader splashScreenLoader) {
        this.splashScreenLoader = splashScreenLoader;
    }
}
