// Stand-in for Mapbox's Android SDK (its map renderer is native code that does not load here).
package com.mapbox.mapboxsdk.style.sources;

import java.util.HashMap;

/** A GeoJSON source's options. */
public class GeoJsonOptions extends HashMap<String, Object> {
}
