/*
 * Holds two nullable flags, enabled and mandatory, set and read independently; nothing stops
 * mandatory being true while enabled is false or null.
 */
package com.melrivio.carshare.config;

import mapping.Exposed;
import mapping.NamedField;

public class ProximityCheck {
    @Exposed
    @NamedField("enabled")
    public Boolean enabled;
    @Exposed
    @NamedField("mandatory")
    public Boolean mandatory;

    public Boolean getEnabled() {
        return enabled;
    }

    public Boolean getMandatory() {
        return mandatory;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setMandatory(Boolean mandatory) {
        this.mandatory = mandatory;
    }
}
