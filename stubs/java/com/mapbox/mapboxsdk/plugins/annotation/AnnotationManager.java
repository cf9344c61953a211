// Stand-in for Mapbox's annotation plugin (the map's renderer is native code that does not load here).
package com.mapbox.mapboxsdk.plugins.annotation;

import androidx.collection.LongSparseArray;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;

/** Keeps the annotations that it created, by id, until they are deleted. */
public abstract class AnnotationManager<T extends Annotation<?>> {
    protected final LongSparseArray<T> annotations = new LongSparseArray<>();
    protected long currentId;
    protected boolean draggable;

    AnnotationManager(MapView mapView, MapboxMap map, Style style) {
    }

    protected T add(T annotation) {
        annotations.put(annotation.getId(), annotation);
        currentId++;
        return annotation;
    }

    /** Whether a finger may drag the annotations; nothing is dragged without the renderer. */
    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public LongSparseArray<T> getAnnotations() {
        return annotations;
    }

    public void delete(T annotation) {
        annotations.remove(annotation.getId());
    }
}
