/*
 * Wraps one Mapbox map for the map screen. The constructor hooks the map's camera-idle and move
 * events and fans them out to the registered gesture listeners, then to the single camera move
 * listener; idle also reaches the single camera idle listener. moveCamera, animateCamera and
 * centerOn clamp the target into cameraBounds when set, and animation callbacks are adapted to
 * DismissListener. Layer visibility and feature selection are passed to the LayerManager by layer
 * name.
 */
package app.map;

import com.mapbox.android.gestures.MoveGestureDetector;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.melrivio.maps.multimap.common.model.VLGLatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * The map screen's map: its view, its layers, its camera (held inside the city's bounds when it
 * has some) and the gestures the user may make, with the listeners of its moves.
 */
public class MapManager {
    public static class Listeners {
        public final List<MapGestureListener> gestureListeners = new ArrayList<>();
        public final List<CameraListener> cameraListeners = new ArrayList<>();
        public final List<OverlayListener> overlayListeners = new ArrayList<>();
    }

    public final MapView mapView;
    public final MapboxMap map;
    public final LayerManager layerManager;
    public final Listeners listeners = new Listeners();
    public boolean zoomEnabled = true;
    public VLGLatLngBounds cameraBounds;
    public MapGestureListener cameraMoveListener;
    public MapboxMap.OnCameraIdleListener cameraIdleListener;

    public MapManager(MapView mapView, MapboxMap map, LayerManager layerManager) {
        this.mapView = mapView;
        this.map = map;
        this.layerManager = layerManager;
        // Mapbox fires idle after any camera motion, animations included, so move listeners also
        // get onIdle after moves made in code.
        map.addOnCameraIdleListener(() -> {
            for (MapGestureListener listener : moveListeners()) listener.onIdle();
            if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
        });
        // Only drags reach the listeners here; the end of motion reaches them through the idle
        // callback above instead.
        map.addOnMoveListener(new MapboxMap.OnMoveListener() {
            @Override
            public void onMoveBegin(MoveGestureDetector detector) {
                for (MapGestureListener listener : moveListeners()) listener.onMoveStarted();
            }

            @Override
            public void onMove(MoveGestureDetector detector) {
                for (MapGestureListener listener : moveListeners()) listener.onMove();
            }

            @Override
            public void onMoveEnd(MoveGestureDetector detector) {
            }
        });
    }

    /** Who follows the map's moves: the gesture listeners, then the camera's move listener. */
    private List<MapGestureListener> moveListeners() {
        // A fresh copy is built for each event, so a listener that is added or removed during the
        // loop does not disturb iteration.
        List<MapGestureListener> all = new ArrayList<>(listeners.gestureListeners);
        if (cameraMoveListener != null) all.add(cameraMoveListener);
        return all;
    }

    public void setScrollEnabled(boolean enabled) {
        map.getUiSettings().setScrollGesturesEnabled(enabled);
    }

    public void setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
    }

    /** Holds the camera's target inside these bounds; null lets it go anywhere. */
    public void setCameraBounds(VLGLatLngBounds bounds) {
        cameraBounds = bounds;
    }

    public void setCameraMoveListener(MapGestureListener listener) {
        cameraMoveListener = listener;
    }

    public void setCameraIdleListener(MapboxMap.OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    /** The overview of all the cities shows their layer of markers; a city hides it. */
    public void showCityOverview() {
        layerManager.showLayer(MapLayer.CITY.name());
    }

    public void hideCityOverview() {
        layerManager.hideLayer(MapLayer.CITY.name());
    }

    public void selectFeature(String id) {
        layerManager.selectFeature(id);
    }

    public void clearSelection() {
        layerManager.deselectAll();
    }

    public CameraPosition getCameraPosition() {
        com.mapbox.mapboxsdk.camera.CameraPosition camera = map.getCameraPosition();
        return new CameraPosition(new LatLngPoint(camera.target.getLatitude(), camera.target.getLongitude()), (float) camera.zoom);
    }

    public void centerOn(LatLngPoint point) {
        // Keeps the current zoom and animates for 1000 ms, and the target still passes through the
        // bounds clamp.
        animateCamera(new CameraPosition(point, getCameraPosition().zoom), 1000, null);
    }

    public void moveCamera(CameraPosition position) {
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(inBounds(position.target), position.zoom));
    }

    public void animateCamera(CameraPosition position, int durationMs, DismissListener callback) {
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(inBounds(position.target), position.zoom), durationMs, cancelable(callback));
    }

    public void animateCameraToBounds(VLGLatLngBounds bounds, int left, int top, int right, int bottom, int durationMs, DismissListener callback) {
        // LatLngBounds.from takes north, east, south, west, so the maximum latitude and longitude
        // come first; this path is not clamped to cameraBounds.
        LatLngBounds box = LatLngBounds.from(bounds.maxLatitude, bounds.maxLongitude, bounds.minLatitude, bounds.minLongitude);
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(box, left, top, right, bottom), durationMs, cancelable(callback));
    }

    private LatLng inBounds(LatLngPoint target) {
        if (cameraBounds == null) return new LatLng(target.latitude, target.longitude);
        // Each coordinate is clamped on its own: with bounds latitude 48.0 to 49.0, a target at
        // 50.2 becomes 49.0, and a longitude inside the bounds stays. Only the target is clamped,
        // so the visible area can still reach past the bounds.
        return new LatLng(Math.max(cameraBounds.minLatitude, Math.min(cameraBounds.maxLatitude, target.latitude)),
                Math.max(cameraBounds.minLongitude, Math.min(cameraBounds.maxLongitude, target.longitude)));
    }

    private static MapboxMap.CancelableCallback cancelable(DismissListener callback) {
        // A null listener gives Mapbox a null callback, so the animation runs without
        // notification.
        if (callback == null) return null;
        // An interrupted animation calls the listener's onCancel, and a completed one calls its
        // onDismiss.
        return new MapboxMap.CancelableCallback() {
            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onFinish() {
                callback.onDismiss();
            }
        };
    }
}
