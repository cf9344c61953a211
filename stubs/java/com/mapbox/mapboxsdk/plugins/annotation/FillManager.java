// Stand-in for Mapbox's annotation plugin (the map's renderer is native code that does not load here).
package com.mapbox.mapboxsdk.plugins.annotation;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;

/** Draws filled polygons over the map. */
public class FillManager extends AnnotationManager<Fill> {
    public FillManager(MapView mapView, MapboxMap map, Style style) {
        super(mapView, map, style);
    }

    public Fill create(FillOptions options) {
        if (options.geometry == null) throw new RuntimeException("geometry field is required");
        return add(new Fill(currentId, options.geometry, options.fillColor, options.fillOutlineColor));
    }
}
