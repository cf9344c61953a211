/*
 * Holds an enabled flag and one site key string per mobile platform, each stored and returned as
 * given.
 */
package com.melrivio.carshare.config;

import mapping.Exposed;
import mapping.NamedField;

public class ReCaptcha {
    @Exposed
    @NamedField("enabled")
    public Boolean enabled;
    /**
     * The Android and iOS keys are separate fields, so setting enabled to true does not ensure
     * that the key for a given platform is set; either key can be null.
     */
    @Exposed
    @NamedField("siteKeyAndroid")
    public String siteKeyAndroid;
    @Exposed
    @NamedField("siteKeyIOS")
    public String siteKeyIOS;

    /**
     * @return The enabled
     */
    public java.lang.Boolean getEnabled() {
        return enabled;
    }

    /**
     * @return The siteKeyAndroid
     */
    public String getSiteKeyAndroid() {
        return siteKeyAndroid;
    }

    /**
     * @return The siteKeyIOS
     */
    public String getSiteKeyIOS() {
        return siteKeyIOS;
    }

    /**
     * @param enabled The enabled
     */
    public void setEnabled(java.lang.Boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @param siteKeyAndroid The siteKeyAndroid
     */
    public void setSiteKeyAndroid(String siteKeyAndroid) {
        this.siteKeyAndroid = siteKeyAndroid;
    }

    /**
     * @param siteKeyIOS The siteKeyIOS
     */
    public void setSiteKeyIOS(String siteKeyIOS) {
        this.siteKeyIOS = siteKeyIOS;
    }
}
