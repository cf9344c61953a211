/*
 * Holds one primitive flag, false by default. Its annotation names it "hideCompanyName", its Java
 * field is shouldHideCompanyName, and its getter has no get- or is-prefix.
 */
package com.melrivio.carshare.config;

import mapping.Exposed;
import mapping.NamedField;

public class Profiles {
    @Exposed
    @NamedField("hideCompanyName")
    public boolean shouldHideCompanyName;

    public Profiles() {

    }

    public void setShouldHideCompanyName(boolean shouldHideCompanyName) {
        this.shouldHideCompanyName = shouldHideCompanyName;
    }

    public boolean shouldHideCompanyName() {
        return shouldHideCompanyName;
    }
}
