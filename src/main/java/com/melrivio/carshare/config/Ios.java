/*
 * Holds the iOS app identity, a version string and a force-install flag, with getters and setters
 * that store and return values unchanged.
 */
package com.melrivio.carshare.config;

import mapping.Exposed;
import mapping.NamedField;

public class Ios {

    @Exposed
    @NamedField("bundleId")
    public String bundleId;

    /**
     * Kept as a String with no parsing, so any ordering between versions has to be worked out by
     * callers.
     */
    @Exposed
    @NamedField("currentVersion")
    public String currentVersion;

    /**
     * A nullable wrapper that stays null until set, so unboxing it in a test can throw
     * NullPointerException.
     */
    @Exposed
    @NamedField("forceInstall")
    public Boolean forceInstall;

    /**
     * @return The bundleId
     */
    public String getBundleId() {
        return bundleId;
    }

    /**
     * @return The currentVersion
     */
    public String getCurrentVersion() {
        return currentVersion;
    }

    /**
     * @return The forceInstall
     */
    public Boolean getForceInstall() {
        return forceInstall;
    }

    /**
     * @param bundleId The bundleId
     */
    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    /**
     * @param currentVersion The currentVersion
     */
    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    /**
     * @param forceInstall The forceInstall
     */
    public void setForceInstall(Boolean forceInstall) {
        this.forceInstall = forceInstall;
    }
}
