package com.google.android.gms.recaptcha;

/** Stand-in for reCAPTCHA's result (see Recaptcha): the token for the action. */
public final class RecaptchaResultData {
    private final String tokenResult;

    RecaptchaResultData(String tokenResult) {
        this.tokenResult = tokenResult;
    }

    public String getTokenResult() {
        return tokenResult;
    }
}
