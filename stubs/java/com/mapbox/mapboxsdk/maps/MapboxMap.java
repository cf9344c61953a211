// Stand-in for Mapbox's Android SDK (its map renderer is native code that does not load here).
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;
import android.graphics.RectF;

import com.mapbox.android.gestures.MoveGestureDetector;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.Property;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.List;

/**
 * The map that a MapView shows, drawn by no renderer: it keeps its style and camera, hands a tap
 * ({@link #click}) to its click listeners, and answers queries from the features of the layers
 * near a point.
 */
public class MapboxMap {
    public interface OnMapClickListener {
        boolean onMapClick(LatLng point);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMoveListener {
        void onMoveBegin(MoveGestureDetector detector);

        void onMove(MoveGestureDetector detector);

        void onMoveEnd(MoveGestureDetector detector);
    }

    public interface CancelableCallback {
        void onCancel();

        void onFinish();
    }

    private final Projection projection = new Projection(this);
    private final List<OnMapClickListener> clickListeners = new ArrayList<>();
    private final List<OnCameraIdleListener> idleListeners = new ArrayList<>();
    private final List<OnMoveListener> moveListeners = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
    private Style style;

    public void setStyle(Style.Builder builder, Style.OnStyleLoaded loaded) {
        style = new Style(builder.getUri());
        if (loaded != null) loaded.onStyleLoaded(style);
    }

    public void setStyle(String uri, Style.OnStyleLoaded loaded) {
        setStyle(new Style.Builder().fromUri(uri), loaded);
    }

    public Style getStyle() {
        return style;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.getCameraPosition(this);
        for (OnCameraIdleListener listener : new ArrayList<>(idleListeners)) listener.onCameraIdle();
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, 300, null);
    }

    public void animateCamera(CameraUpdate update, int durationMs) {
        animateCamera(update, durationMs, null);
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) callback.onFinish();
    }

    public void addOnMapClickListener(OnMapClickListener listener) {
        clickListeners.add(listener);
    }

    public void addOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListeners.add(listener);
    }

    public void addOnMoveListener(OnMoveListener listener) {
        moveListeners.add(listener);
    }

    /**
     * A finger's drag that brings that point to the middle of the map, where scrolling is on: the
     * move's listeners follow it, and the camera's once it rests.
     */
    public void drag(LatLng target) {
        if (!uiSettings.isScrollGesturesEnabled()) return;
        MoveGestureDetector detector = new MoveGestureDetector();
        for (OnMoveListener listener : new ArrayList<>(moveListeners)) listener.onMoveBegin(detector);
        camera = new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing);
        for (OnMoveListener listener : new ArrayList<>(moveListeners)) listener.onMove(detector);
        for (OnMoveListener listener : new ArrayList<>(moveListeners)) listener.onMoveEnd(detector);
        for (OnCameraIdleListener listener : new ArrayList<>(idleListeners)) listener.onCameraIdle();
    }

    /** A tap on the map at that point, as a finger gives it; the first listener that consumes it ends it. */
    public void click(LatLng point) {
        for (OnMapClickListener listener : new ArrayList<>(clickListeners)) {
            if (listener.onMapClick(point)) return;
        }
    }

    public List<Feature> queryRenderedFeatures(PointF pixel, String... layerIds) {
        return queryRenderedFeatures(new RectF(pixel.x, pixel.y, pixel.x, pixel.y), layerIds);
    }

    /**
     * The features of the named visible layers (all layers when none are named) that their filters
     * keep and that are drawn in the box: a point inside it, or a shape under its centre.
     */
    public List<Feature> queryRenderedFeatures(RectF box, String... layerIds) {
        List<Feature> found = new ArrayList<>();
        if (style == null) return found;
        for (Layer layer : style.getLayers()) {
            if (layerIds != null && layerIds.length > 0 && !java.util.Arrays.asList(layerIds).contains(layer.getId())) continue;
            if (Property.NONE.equals(layer.getVisibility().getValue())) continue;
            Source source = style.getSource(layer.getSourceId());
            if (!(source instanceof GeoJsonSource)) continue;
            for (Feature feature : ((GeoJsonSource) source).querySourceFeatures(layer.getFilter())) {
                if (drawnIn(feature, box)) found.add(feature);
            }
        }
        return found;
    }

    private boolean drawnIn(Feature feature, RectF box) {
        if (feature.geometry() instanceof Point) {
            Point point = (Point) feature.geometry();
            PointF pixel = projection.toScreenLocation(new LatLng(point.latitude(), point.longitude()));
            return pixel.x >= box.left && pixel.x <= box.right && pixel.y >= box.top && pixel.y <= box.bottom;
        }
        if (feature.geometry() instanceof Polygon) {
            LatLng centre = projection.fromScreenLocation(new PointF(box.centerX(), box.centerY()));
            boolean inside = false;
            for (List<Point> ring : ((Polygon) feature.geometry()).coordinates()) {
                for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
                    Point a = ring.get(i), b = ring.get(j);
                    if ((a.latitude() > centre.getLatitude()) != (b.latitude() > centre.getLatitude())
                            && centre.getLongitude() < (b.longitude() - a.longitude()) * (centre.getLatitude() - a.latitude()) / (b.latitude() - a.latitude()) + a.longitude()) {
                        inside = !inside;
                    }
                }
            }
            return inside;
        }
        return false;
    }
}
