package com.google.android.gms.recaptcha;

/** Stand-in for reCAPTCHA's action (see Recaptcha). */
public final class RecaptchaAction {
    final RecaptchaActionType type;

    public RecaptchaAction(RecaptchaActionType type) {
        this.type = type;
    }
}
