// Stand-in for Mapbox's Android SDK (its map renderer is native code that does not load here).
package com.mapbox.mapboxsdk.style.layers;

/** Property values. */
public final class Property {
    public static final String VISIBLE = "visible";
    public static final String NONE = "none";

    private Property() {
    }
}
