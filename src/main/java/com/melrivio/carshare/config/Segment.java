package com.melrivio.carshare.config;

import mapping.Exposed;
import mapping.NamedField;

/** The analytics service that the app's events go to: its write key and base URL. */
public class Segment {
    @Exposed
    @NamedField("writeKey")
    public String writeKey;
    @Exposed
    @NamedField("apiUrl")
    public String apiUrl;
}
