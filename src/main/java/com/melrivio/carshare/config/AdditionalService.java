/*
 * An on/off flag from the "enabled" key; null when the key is absent.
 */
package com.melrivio.carshare.config;

import mapping.Exposed;
import mapping.NamedField;

public class AdditionalService {
    @Exposed
    @NamedField("enabled")
    public Boolean enabled;

    public Boolean getEnabled() {
        return enabled;
    }
}
