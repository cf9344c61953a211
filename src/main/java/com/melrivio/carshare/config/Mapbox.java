package com.melrivio.carshare.config;

import mapping.Exposed;
import mapping.NamedField;

/**
 * Mapbox settings: an access token and a style string. Both are null until set and are not
 * validated here.
 */
public class Mapbox {
    @Exposed
    @NamedField("accessToken")
    public String accessToken;
    @Exposed
    @NamedField("style")
    public String style;
    /** Where the map's web services (directions, geocoding) are asked. */
    @Exposed
    @NamedField("apiUrl")
    public String apiUrl;

    public String getApiUrl() {
        return apiUrl;
    }

    /**
     * @return The accessToken
     */
    public java.lang.String getAccessToken() {
        return accessToken;
    }

    /**
     * @return The style
     */
    public java.lang.String getStyle() {
        return style;
    }

    /**
     * @param accessToken The accessToken
     */
    public void setAccessToken(java.lang.String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * @param style The style
     */
    public void setStyle(java.lang.String style) {
        this.style = style;
    }
}
