// Stand-in for Mapbox's annotation plugin (the map's renderer is native code that does not load here).
package com.mapbox.mapboxsdk.plugins.annotation;

import com.mapbox.geojson.Point;

/** A circle drawn at a point. */
public class Circle extends Annotation<Point> {
    Circle(long id, Point point) {
        super(id, point);
    }
}
