/*
 * Two flags, from "enabled" and "canUnlock"; each stays null when its key is absent, which differs
 * from false.
 */
package com.melrivio.carshare.config;

import mapping.Exposed;
import mapping.NamedField;

public class Bluetooth {
    @Exposed
    @NamedField("enabled")
    public Boolean enabled;
    @Exposed
    @NamedField("canUnlock")
    public Boolean canUnlock;

    public Boolean getEnabled() {
        return enabled;
    }

    public Boolean getCanUnlock() {
        return canUnlock;
    }
}
