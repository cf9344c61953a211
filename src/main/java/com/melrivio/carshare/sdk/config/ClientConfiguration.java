package com.melrivio.carshare.sdk.config;

/** The app's own settings for the SDK: the position used until the phone reports one. */
public class ClientConfiguration {
    private final double defaultLat;
    private final double defaultLon;

    public ClientConfiguration(double defaultLat, double defaultLon) {
        this.defaultLat = defaultLat;
        this.defaultLon = defaultLon;
    }

    public double getDefaultLat() {
        return defaultLat;
    }

    public double getDefaultLon() {
        return defaultLon;
    }
}
