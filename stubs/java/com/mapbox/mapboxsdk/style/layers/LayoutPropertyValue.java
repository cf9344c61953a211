// Stand-in for Mapbox's Android SDK (its map renderer is native code that does not load here).
package com.mapbox.mapboxsdk.style.layers;

/** A layout property (visibility, icons, anchors, line caps). */
public class LayoutPropertyValue<T> extends PropertyValue<T> {
    public LayoutPropertyValue(String name, T value) {
        super(name, value);
    }
}
