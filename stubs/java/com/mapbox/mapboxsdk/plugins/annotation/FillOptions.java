// Stand-in for Mapbox's annotation plugin (the map's renderer is native code that does not load here).
package com.mapbox.mapboxsdk.plugins.annotation;

import com.mapbox.geojson.Polygon;

/** What a new fill is: its polygon and colours. */
public class FillOptions {
    Polygon geometry;
    String fillColor;
    String fillOutlineColor;

    public FillOptions withGeometry(Polygon geometry) {
        this.geometry = geometry;
        return this;
    }

    public FillOptions withFillColor(String color) {
        fillColor = color;
        return this;
    }

    public FillOptions withFillOutlineColor(String color) {
        fillOutlineColor = color;
        return this;
    }
}
