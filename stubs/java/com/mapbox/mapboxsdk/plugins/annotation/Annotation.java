// Stand-in for Mapbox's annotation plugin (the map's renderer is native code that does not load here).
package com.mapbox.mapboxsdk.plugins.annotation;

import com.mapbox.geojson.Geometry;

/** A shape that an annotation manager draws. */
public abstract class Annotation<G extends Geometry> {
    private final long id;
    private final G geometry;

    Annotation(long id, G geometry) {
        this.id = id;
        this.geometry = geometry;
    }

    public long getId() {
        return id;
    }
}
