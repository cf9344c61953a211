// Stand-in for Mapbox's Android SDK (its map renderer is native code that does not load here).
package com.mapbox.mapboxsdk.style.layers;

import com.mapbox.mapboxsdk.style.expressions.Expression;

/** The layer properties that the app sets. */
public final class PropertyFactory {
    private PropertyFactory() {
    }

    public static PropertyValue<String> visibility(String value) {
        return new LayoutPropertyValue<>("visibility", value);
    }

    public static PropertyValue<Boolean> iconAllowOverlap(Boolean value) {
        return new LayoutPropertyValue<>("icon-allow-overlap", value);
    }

    public static PropertyValue<Expression> iconImage(Expression value) {
        return new LayoutPropertyValue<>("icon-image", value);
    }
}
