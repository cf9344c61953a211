/*
 * Holds six nullable flags in enabled/mandatory pairs for a before-unlock step, an after-unlock
 * step and a picture step. Plain getters and setters read and write them with no logic in between.
 * Features holds one instance of this class under the annotated name "damageReport".
 */
package com.melrivio.carshare.config;

import mapping.Exposed;
import mapping.NamedField;

public class DamageReport {
    /**
     * All six fields are Boolean wrappers, so each starts as null. Nothing ties a mandatory flag
     * to its enabled flag, so mandatory can be true while enabled is false or null.
     */
    @Exposed
    @NamedField("afterUnlockEnabled")
    public Boolean afterUnlockEnabled;
    @Exposed
    @NamedField("afterUnlockMandatory")
    public Boolean afterUnlockMandatory;
    @Exposed
    @NamedField("beforeUnlockEnabled")
    public Boolean beforeUnlockEnabled;
    @Exposed
    @NamedField("beforeUnlockMandatory")
    public Boolean beforeUnlockMandatory;
    @Exposed
    @NamedField("pictureEnabled")
    public Boolean pictureEnabled;
    @Exposed
    @NamedField("pictureMandatory")
    public Boolean pictureMandatory;

    /**
     * Returns the wrapper as stored, like every getter here; unboxing a null result in a condition
     * throws NullPointerException.
     */
    public Boolean getAfterUnlockEnabled() {
        return afterUnlockEnabled;
    }

    public Boolean getAfterUnlockMandatory() {
        return afterUnlockMandatory;
    }

    public Boolean getBeforeUnlockEnabled() {
        return beforeUnlockEnabled;
    }

    public Boolean getBeforeUnlockMandatory() {
        return beforeUnlockMandatory;
    }

    public Boolean getPictureEnabled() {
        return pictureEnabled;
    }

    public Boolean getPictureMandatory() {
        return pictureMandatory;
    }

    public void setAfterUnlockEnabled(Boolean afterUnlockEnabled) {
        this.afterUnlockEnabled = afterUnlockEnabled;
    }

    public void setAfterUnlockMandatory(Boolean afterUnlockMandatory) {
        this.afterUnlockMandatory = afterUnlockMandatory;
    }

    public void setBeforeUnlockEnabled(Boolean beforeUnlockEnabled) {
        this.beforeUnlockEnabled = beforeUnlockEnabled;
    }

    public void setBeforeUnlockMandatory(Boolean beforeUnlockMandatory) {
        this.beforeUnlockMandatory = beforeUnlockMandatory;
    }

    public void setPictureEnabled(Boolean pictureEnabled) {
        this.pictureEnabled = pictureEnabled;
    }

    public void setPictureMandatory(Boolean pictureMandatory) {
        this.pictureMandatory = pictureMandatory;
    }
}
