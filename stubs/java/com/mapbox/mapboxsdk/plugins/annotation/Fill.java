// Stand-in for Mapbox's annotation plugin (the map's renderer is native code that does not load here).
package com.mapbox.mapboxsdk.plugins.annotation;

import com.mapbox.geojson.Polygon;

/** A filled polygon with its colours. */
public class Fill extends Annotation<Polygon> {
    private final String fillColor;
    private final String fillOutlineColor;

    Fill(long id, Polygon polygon, String fillColor, String fillOutlineColor) {
        super(id, polygon);
        this.fillColor = fillColor;
        this.fillOutlineColor = fillOutlineColor;
    }
}
