// Stand-in for Mapbox's Android SDK (its map renderer is native code that does not load here).
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

/** A change of the camera. */
public interface CameraUpdate {
    CameraPosition getCameraPosition(MapboxMap map);
}
