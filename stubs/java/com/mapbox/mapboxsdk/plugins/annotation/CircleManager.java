// Stand-in for Mapbox's annotation plugin (the map's renderer is native code that does not load here).
package com.mapbox.mapboxsdk.plugins.annotation;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;

import java.util.ArrayList;
import java.util.List;

/** Draws circles over the map, and tells its listeners of a tap on one. */
public class CircleManager extends AnnotationManager<Circle> {
    private final List<OnCircleClickListener> clickListeners = new ArrayList<>();

    public CircleManager(MapView mapView, MapboxMap map, Style style) {
        super(mapView, map, style);
    }

    public void addClickListener(OnCircleClickListener listener) {
        clickListeners.add(listener);
    }
}
