// Stand-in for Mapbox's Android SDK (its map renderer is native code that does not load here).
package com.mapbox.mapboxsdk.style.layers;

import com.mapbox.mapboxsdk.style.expressions.Expression;

/** A layer of fills. */
public class FillLayer extends Layer {
    public FillLayer(String id, String sourceId) {
        super(id, sourceId);
    }

    public FillLayer withProperties(PropertyValue<?>... values) {
        setProperties(values);
        return this;
    }

    public FillLayer withFilter(Expression filter) {
        setFilter(filter);
        return this;
    }
}
