// Stand-in for Mapbox's Android SDK (its map renderer is native code that does not load here).
package com.mapbox.mapboxsdk.style.layers;

import com.mapbox.mapboxsdk.style.expressions.Expression;

/** A layer of lines. */
public class LineLayer extends Layer {
    public LineLayer(String id, String sourceId) {
        super(id, sourceId);
    }

    public LineLayer withProperties(PropertyValue<?>... values) {
        setProperties(values);
        return this;
    }

    public LineLayer withFilter(Expression filter) {
        setFilter(filter);
        return this;
    }
}
