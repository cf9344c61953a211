/*
 * Holds one OAuth2 token pair with the grant that produced it. Values are fixed at construction,
 * as there are no setters.
 */
package com.melrivio.carshare.sdk.model.vlg;

/** An OAuth2 token: a guest's (client credentials) or a customer's (password grant). */
public class VlgCredentials {
    /**
     * ClientCredentials marks a guest token and Password a customer's; the login matters only for
     * Password.
     */
    public enum GRANTTYPE {
        ClientCredentials,
        Password
    }

    private GRANTTYPE grantType;
    private String login;
    private String accesstoken;
    private String refreshtoken;

    public VlgCredentials(GRANTTYPE grantType, String login, String accesstoken, String refreshtoken) {
        this.grantType = grantType;
        this.login = login;
        this.accesstoken = accesstoken;
        this.refreshtoken = refreshtoken;
    }

    public GRANTTYPE getGrantType() {
        return grantType;
    }

    public String getLogin() {
        return login;
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public String getRefreshtoken() {
        return refreshtoken;
    }
}
