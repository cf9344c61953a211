package com.melrivio.carshare.config;

import mapping.Exposed;
import mapping.NamedField;

/**
 * Pricing display flags. All three are nullable Boolean, so a null must be told apart from false
 * before unboxing.
 */
public class Pricing {
    @Exposed
    @NamedField("details")
    public Boolean details;
    @Exposed
    @NamedField("discount")
    public Boolean discount;
    @Exposed
    @NamedField("enabled")
    public Boolean enabled;

    /**
     * @return The details
     */
    public java.lang.Boolean getDetails() {
        return details;
    }

    /**
     * @return The discount
     */
    public java.lang.Boolean getDiscount() {
        return discount;
    }

    /**
     * @return The enabled
     */
    public java.lang.Boolean getEnabled() {
        return enabled;
    }

    /**
     * @param details The details
     */
    public void setDetails(java.lang.Boolean details) {
        this.details = details;
    }

    /**
     * @param discount The discount
     */
    public void setDiscount(java.lang.Boolean discount) {
        this.discount = discount;
    }

    /**
     * @param enabled The enabled
     */
    public void setEnabled(java.lang.Boolean enabled) {
        this.enabled = enabled;
    }
}
