/*
 * Holds one on/off flag and two strings under their annotated names, with getters and setters that
 * store and return values exactly as given.
 */
package com.melrivio.carshare.config;

import mapping.Exposed;
import mapping.NamedField;

public class Facebook {
    @Exposed
    @NamedField("enabled")
    public Boolean enabled;
    /**
     * The annotated name "facebook_app_id" differs from the Java field name, so renaming the field
     * leaves that name unchanged.
     */
    @Exposed
    @NamedField("facebook_app_id")
    public String facebookAppId;
    @Exposed
    @NamedField("fb_login_protocol_scheme")
    public String fbLoginProtocolScheme;

    /**
     * @return The enabled
     */
    public java.lang.Boolean getEnabled() {
        // May return null, since the Boolean wrapper field starts as null and nothing sets a
        // default.
        return enabled;
    }

    /**
     * @return The facebookAppId
     */
    public String getFacebookAppId() {
        return facebookAppId;
    }

    /**
     * @return The fbLoginProtocolScheme
     */
    public String getFbLoginProtocolScheme() {
        return fbLoginProtocolScheme;
    }

    /**
     * @param enabled The enabled
     */
    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @param facebookAppId The facebook_app_id
     */
    public void setFacebookAppId(String facebookAppId) {
        this.facebookAppId = facebookAppId;
    }

    /**
     * @param fbLoginProtocolScheme The fb_login_protocol_scheme
     */
    public void setFbLoginProtocolScheme(String fbLoginProtocolScheme) {
        this.fbLoginProtocolScheme = fbLoginProtocolScheme;
    }
}
