/*
 * Holds two settings, an apiKey string and an enabled flag, as public fields tagged with
 * ConfigField and a ConfigKey equal to each field's own name, with plain getters and setters.
 */
package com.melrivio.carshare.config;

import mapping.ConfigField;
import mapping.ConfigKey;

public class LanviZa {
    @ConfigField
    @ConfigKey("apiKey")
    public String apiKey;
    @ConfigField
    @ConfigKey("enabled")
    public Boolean enabled;

    public String getApiKey() {
        return apiKey;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
}
