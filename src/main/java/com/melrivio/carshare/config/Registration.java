/*
 * Wraps one nested ExitConfirmationPopup object, null until set, behind a getter and setter that
 * hold no logic.
 */
package com.melrivio.carshare.config;

import mapping.Exposed;
import mapping.NamedField;

public class Registration {

    @Exposed
    @NamedField("exitConfirmationPopup")
    public ExitConfirmationPopup exitConfirmationPopup;

    public ExitConfirmationPopup getExitConfirmationPopup() {
        return exitConfirmationPopup;
    }

    public void setExitConfirmationPopup(ExitConfirmationPopup exitConfirmationPopup) {
        this.exitConfirmationPopup = exitConfirmationPopup;
    }
}
