package com.melrivio.carshare.sdk.config;

/** The backend's base URLs, without a trailing slash: the guest API, the customer API and the OAuth2 provider. */
public class ApiConfiguration {
    private final String guestApiBaseUrl;
    private final String customerApiBaseUrl;
    private final String oauth2ProviderBaseUrl;

    public ApiConfiguration(String guestApiBaseUrl, String customerApiBaseUrl, String oauth2ProviderBaseUrl) {
        this.guestApiBaseUrl = guestApiBaseUrl;
        this.customerApiBaseUrl = customerApiBaseUrl;
        this.oauth2ProviderBaseUrl = oauth2ProviderBaseUrl;
    }

    public String getGuestApiBaseUrl() {
        return guestApiBaseUrl;
    }

    public String getCustomerApiBaseUrl() {
        return customerApiBaseUrl;
    }

    public String getOauth2ProviderBaseUrl() {
        return oauth2ProviderBaseUrl;
    }
}
