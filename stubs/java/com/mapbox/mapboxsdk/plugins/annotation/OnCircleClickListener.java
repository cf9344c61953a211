// Stand-in for Mapbox's annotation plugin (the map's renderer is native code that does not load here).
package com.mapbox.mapboxsdk.plugins.annotation;

/** Receives a tap on a circle. */
public interface OnCircleClickListener {
    boolean onAnnotationClick(Circle circle);
}
