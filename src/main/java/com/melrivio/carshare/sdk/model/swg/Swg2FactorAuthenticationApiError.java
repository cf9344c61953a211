package com.melrivio.carshare.sdk.model.swg;

/** The backend's answer to a sign-in that needs a two-factor code: the challenge to answer. */
public class Swg2FactorAuthenticationApiError {
    private int code;
    private String message;
    private String challengeId;

    public String getChallengeId() {
        return challengeId;
    }
}
