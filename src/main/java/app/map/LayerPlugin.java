package app.map;

import com.mapbox.mapboxsdk.maps.Style;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The map's layers as the screens use them: named layers of markers, lines or shapes, shown,
 * hidden and selected, circles around points, and the listeners of taps on markers and on the map.
 */
public abstract class LayerPlugin {
    public final LayerContext layerContext;
    public final List<FeatureClickListener> featureClickListeners = new ArrayList<>();
    public final List<MapClickListener> mapClickListeners = new ArrayList<>();
    /** What a tap on each circle (by its id) reports. */
    public final Map<String, ClickResult> circleResults = new HashMap<>();

    protected LayerPlugin(LayerContext layerContext) {
        this.layerContext = layerContext;
    }

    /** A new style replaces the old one. */
    public void onStyleLoaded(Style style) {
    }

    public abstract void addLayer(String layerId, LayerType type, List<FeatureModel> features);

    public abstract void removeLayer(String layerId);

    public abstract void hideLayer(String layerId);

    public abstract void showLayer(String layerId);

    public abstract void selectFeature(String id);

    public abstract void deselectAll();

    public abstract String addCircle(CircleOptions options);

    public abstract void removeCircle(String id);
}
