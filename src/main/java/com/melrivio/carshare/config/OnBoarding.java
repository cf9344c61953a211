/*
 * Holds an enabled flag and a page count, both nullable wrappers that are stored and returned
 * exactly as given.
 */
package com.melrivio.carshare.config;

import mapping.Exposed;
import mapping.NamedField;

public class OnBoarding {
    @Exposed
    @NamedField("enabled")
    public Boolean enabled;
    /**
     * Nothing keeps this count positive: null, zero or negative values pass through
     * setNumberOfPages unchanged.
     */
    @Exposed
    @NamedField("numberOfPages")
    public Integer numberOfPages;

    /**
     * @return The enabled
     */
    public java.lang.Boolean getEnabled() {
        return enabled;
    }

    /**
     * @return The numberOfPages
     */
    public java.lang.Integer getNumberOfPages() {
        return numberOfPages;
    }

    /**
     * @param enabled The enabled
     */
    public void setEnabled(java.lang.Boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @param numberOfPages The numberOfPages
     */
    public void setNumberOfPages(java.lang.Integer numberOfPages) {
        this.numberOfPages = numberOfPages;
    }
}
