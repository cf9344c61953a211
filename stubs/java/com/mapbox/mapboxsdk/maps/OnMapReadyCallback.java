// Stand-in for Mapbox's Android SDK (its map renderer is native code that does not load here).
package com.mapbox.mapboxsdk.maps;

/** Receives the map once it is ready. */
public interface OnMapReadyCallback {
    void onMapReady(MapboxMap map);
}
