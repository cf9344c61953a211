package com.melrivio.carshare.config;

import mapping.Exposed;
import mapping.NamedField;

/** The backend's base URLs, without a trailing slash. */
public class Api {
    @Exposed
    @NamedField("guestApiBaseUrl")
    public String guestApiBaseUrl;
    @Exposed
    @NamedField("customerApiBaseUrl")
    public String customerApiBaseUrl;
    @Exposed
    @NamedField("oauth2ProviderBaseUrl")
    public String oauth2ProviderBaseUrl;
}
