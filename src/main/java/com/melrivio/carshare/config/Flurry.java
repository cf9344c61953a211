package com.melrivio.carshare.config;

import mapping.Exposed;
import mapping.NamedField;

/** The key of the app's second analytics service. */
public class Flurry {
    @Exposed
    @NamedField("apiKey")
    public String apiKey;
}
