// Stand-in for Mapbox's annotation plugin (the map's renderer is native code that does not load here).
package com.mapbox.mapboxsdk.plugins.annotation;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;

/** Draws lines over the map. */
public class LineManager extends AnnotationManager<Annotation<?>> {
    public LineManager(MapView mapView, MapboxMap map, Style style) {
        super(mapView, map, style);
    }
}
