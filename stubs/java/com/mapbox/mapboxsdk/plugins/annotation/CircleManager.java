// Stand-in for Mapbox's annotation plugin (the map's renderer is native code that does not load here).
package com.mapbox.mapboxsdk.plugins.annotation;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;

/** Draws circles over the map; no circle is tapped here, as the map hands its taps to its own click listeners. */
public class CircleManager extends AnnotationManager<Circle> {
    public CircleManager(MapView mapView, MapboxMap map, Style style) {
        super(mapView, map, style);
    }

    public void addClickListener(OnCircleClickListener listener) {
    }
}
