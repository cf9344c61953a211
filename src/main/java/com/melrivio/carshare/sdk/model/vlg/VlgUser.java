package com.melrivio.carshare.sdk.model.vlg;

import java.util.List;

/** The signed-in customer, with profiles and the terms of use accepted per city. */
public class VlgUser {
    private String id;
    private String login;
    private String firstName;
    private String lastName;
    private List<VlgUserProfile> profiles;
    private List<VlgAgreement> agreements;

    public String getId() {
        return id;
    }

    public String getLogin() {
        return login;
    }

    public List<VlgUserProfile> getProfiles() {
        return profiles;
    }

    public List<VlgAgreement> getAgreements() {
        return agreements;
    }
}
