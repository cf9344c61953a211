// Stand-in for Mapbox's Android SDK (its map renderer is native code that does not load here).
package com.mapbox.mapboxsdk.style.layers;

/** A paint property (colours, widths, opacities). */
public class PaintPropertyValue<T> extends PropertyValue<T> {
    public PaintPropertyValue(String name, T value) {
        super(name, value);
    }
}
