package com.google.android.gms.recaptcha;

/** Stand-in for reCAPTCHA's action type (see Recaptcha): the action's name. */
public final class RecaptchaActionType {
    final String name;

    public RecaptchaActionType(String name) {
        this.name = name;
    }
}
