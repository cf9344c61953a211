// Stand-in for Mapbox's Android SDK (its map renderer is native code that does not load here).
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;

import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The map's style: its sources, its layers in drawing order, and its images. */
public class Style {
    public static final String MAPBOX_STREETS = "mapbox://styles/mapbox/streets-v11";

    public interface OnStyleLoaded {
        void onStyleLoaded(Style style);
    }

    /** A style to load: its address. */
    public static final class Builder {
        final String uri;

        public Builder() {
            this(MAPBOX_STREETS);
        }

        Builder(String uri) {
            this.uri = uri;
        }

        public Builder fromUri(String uri) {
            return new Builder(uri);
        }

        public String getUri() {
            return uri;
        }
    }

    private final String uri;
    private final Map<String, Source> sources = new LinkedHashMap<>();
    private final List<Layer> layers = new ArrayList<>();
    private final Map<String, Bitmap> images = new LinkedHashMap<>();

    Style(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    /**
     * Always true in this stub, while the SDK's Style reports whether the style has actually
     * finished loading.
     */
    public boolean isFullyLoaded() {
        return true;
    }

    public void addSource(Source source) {
        if (sources.containsKey(source.getId())) throw new IllegalStateException("Source " + source.getId() + " already exists");
        sources.put(source.getId(), source);
    }

    public Source getSource(String id) {
        return sources.get(id);
    }

    public boolean removeSource(String id) {
        for (Layer layer : layers) {
            if (id.equals(layer.getSourceId())) return false;
        }
        return sources.remove(id) != null;
    }

    public void addLayer(Layer layer) {
        layers.add(layer);
    }

    public void addLayerAt(Layer layer, int index) {
        layers.add(Math.max(0, Math.min(index, layers.size())), layer);
    }

    public void addLayerAbove(Layer layer, String above) {
        Layer below = getLayer(above);
        layers.add(below == null ? layers.size() : layers.indexOf(below) + 1, layer);
    }

    public Layer getLayer(String id) {
        for (Layer layer : layers) {
            if (layer.getId().equals(id)) return layer;
        }
        return null;
    }

    public List<Layer> getLayers() {
        return new ArrayList<>(layers);
    }

    public boolean removeLayer(String id) {
        return layers.remove(getLayer(id));
    }

    public void addImage(String name, Bitmap image) {
        images.put(name, image);
    }

    /**
     * The sdf flag is ignored here, while the SDK stores such an image as a signed distance field
     * that a layer can recolour.
     */
    public void addImage(String name, Bitmap image, boolean sdf) {
        addImage(name, image);
    }

    public Bitmap getImage(String name) {
        return images.get(name);
    }
}
