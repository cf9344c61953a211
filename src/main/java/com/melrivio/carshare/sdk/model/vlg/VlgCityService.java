package com.melrivio.carshare.sdk.model.vlg;

/** A service (free floating, stations...) offered in a city. */
public class VlgCityService {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
