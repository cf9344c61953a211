/*
 * An API key and an on/off flag from "apiKey" and "enabled"; each stays null when its key is
 * absent.
 */
package com.melrivio.carshare.config;

import mapping.Exposed;
import mapping.NamedField;

public class Batch {
    @Exposed
    @NamedField("apiKey")
    public String apiKey;
    @Exposed
    @NamedField("enabled")
    public Boolean enabled;

    public String getApiKey() {
        return apiKey;
    }

    public Boolean getEnabled() {
        return enabled;
    }
}
