/*
 * Two flags, read from "beforeUnlockEnabled" and "afterUnlockEnabled"; each stays null when its
 * key is absent, so a caller must decide what null means.
 */
package com.melrivio.carshare.config;

import mapping.Exposed;
import mapping.NamedField;

public class Cleanliness {
    @Exposed
    @NamedField("afterUnlockEnabled")
    public Boolean afterUnlockEnabled;
    @Exposed
    @NamedField("beforeUnlockEnabled")
    public Boolean beforeUnlockEnabled;

    public Boolean getAfterUnlockEnabled() {
        return afterUnlockEnabled;
    }

    public Boolean getBeforeUnlockEnabled() {
        return beforeUnlockEnabled;
    }
}
