// Stand-in for Mapbox's Android SDK (its map renderer is native code that does not load here).
package com.mapbox.mapboxsdk.style.layers;

import com.mapbox.mapboxsdk.style.expressions.Expression;

import java.util.LinkedHashMap;
import java.util.Map;

/** A style layer: what it draws from its source, filtered, with its properties (visibility among them). */
public abstract class Layer {
    private final String id;
    private final String sourceId;
    private final Map<String, PropertyValue<?>> properties = new LinkedHashMap<>();
    private Expression filter;

    protected Layer(String id, String sourceId) {
        this.id = id;
        this.sourceId = sourceId;
    }

    public String getId() {
        return id;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setProperties(PropertyValue<?>... values) {
        for (PropertyValue<?> value : values) properties.put(value.name, value);
    }

    /** The property of that name, or null. */
    public PropertyValue<?> getProperty(String name) {
        return properties.get(name);
    }

    public PropertyValue<String> getVisibility() {
        PropertyValue<?> visibility = properties.get("visibility");
        return visibility == null ? new LayoutPropertyValue<>("visibility", Property.VISIBLE) : new LayoutPropertyValue<>("visibility", (String) visibility.value);
    }

    public void setFilter(Expression filter) {
        this.filter = filter;
    }

    public Expression getFilter() {
        return filter;
    }
}
