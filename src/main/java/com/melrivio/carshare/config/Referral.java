/*
 * Holds a referral on/off flag and a download URL string, each stored and returned unchanged.
 */
package com.melrivio.carshare.config;

import mapping.Exposed;
import mapping.NamedField;

public class Referral {
    /**
     * Kept as a plain String, with no URL parsing and no check that it is non-null or non-empty.
     */
    @Exposed
    @NamedField("appDownloadUrl")
    public String appDownloadUrl;
    @Exposed
    @NamedField("enabled")
    public Boolean enabled;

    /**
     * @return The appDownloadUrl
     */
    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    /**
     * @return The enabled
     */
    public java.lang.Boolean getEnabled() {
        return enabled;
    }

    /**
     * @param appDownloadUrl The appDownloadUrl
     */
    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    /**
     * @param enabled The enabled
     */
    public void setEnabled(java.lang.Boolean enabled) {
        this.enabled = enabled;
    }
}
