package com.melrivio.carshare.sdk.model.vlg;

/** A user's referral code and what a referral earns. */
public class VlgReferralDetails {
    private String referralCode;
    private Double inviteeTripAmount;
    private Double refererTripAmount;

    public String getReferralCode() {
        return referralCode;
    }

    public Double getInviteeTripAmount() {
        return inviteeTripAmount;
    }

    public Double getRefererTripAmount() {
        return refererTripAmount;
    }
}
