/*
 * Each section is a plain object that Gson fills from the key in its NamedField; a section absent
 * from the JSON stays null, and so does its getter's result.
 */
package com.melrivio.carshare.config;

import mapping.Exposed;
import mapping.NamedField;

/** The root of the app's configuration, read from the JSON that ships with the app. */
public class Configuration {
    @Exposed
    @NamedField("features")
    public Features features;
    @Exposed
    @NamedField("ui")
    public Ui ui;
    @Exposed
    @NamedField("urls")
    public Urls urls;
    /**
     * Map here is the configuration's own map section, with getLatitude and getLongitude, not
     * java.util.Map.
     */
    @Exposed
    @NamedField("map")
    public Map map;
    @Exposed
    @NamedField("batch")
    public Batch batch;
    @Exposed
    @NamedField("api")
    public Api api;
    @Exposed
    @NamedField("segment")
    public Segment segment;
    /**
     * Read at startup for the analytics agent's API key.
     */
    @Exposed
    @NamedField("flurry")
    public Flurry flurry;
    @Exposed
    @NamedField("mapbox")
    public Mapbox mapbox;

    public Features getFeatures() {
        return features;
    }

    public Ui getUi() {
        return ui;
    }

    public Urls getUrls() {
        return urls;
    }

    public Map getMap() {
        return map;
    }

    public Batch getBatch() {
        return batch;
    }

    public Api getApi() {
        return api;
    }

    public Segment getSegment() {
        return segment;
    }

    public Mapbox getMapbox() {
        return mapbox;
    }

    public Flurry getFlurry() {
        return flurry;
    }
}
