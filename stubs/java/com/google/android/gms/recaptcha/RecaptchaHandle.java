package com.google.android.gms.recaptcha;

/** Stand-in for reCAPTCHA's handle (see Recaptcha): the site key that init was given. */
public final class RecaptchaHandle {
    public final String siteKey;

    RecaptchaHandle(String siteKey) {
        this.siteKey = siteKey;
    }
}
