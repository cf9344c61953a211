// Stand-in for Mapbox's Android SDK (its map renderer is native code that does not load here).
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

/** The camera changes: to a point, a zoom, a position, or the zoom that fits a box in the view. */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return map -> new CameraPosition.Builder(map.getCameraPosition()).target(target).build();
    }

    public static CameraUpdate newLatLngZoom(LatLng target, double zoom) {
        return map -> new CameraPosition.Builder(map.getCameraPosition()).target(target).zoom(zoom).build();
    }

    public static CameraUpdate zoomTo(double zoom) {
        return map -> new CameraPosition.Builder(map.getCameraPosition()).zoom(zoom).build();
    }

    /** The largest zoom at which the box, inside the padding, fits the map's view. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int left, int top, int right, int bottom) {
        return map -> {
            double width = Math.max(1, map.getProjection().width - left - right);
            double height = Math.max(1, map.getProjection().height - top - bottom);
            double spanX = Math.max(1e-9, (bounds.longitudeEast - bounds.longitudeWest) / 360.0);
            double northY = mercatorY(bounds.latitudeNorth), southY = mercatorY(bounds.latitudeSouth);
            double spanY = Math.max(1e-9, southY - northY);
            double zoom = Math.min(Math.log(width / (512 * spanX)), Math.log(height / (512 * spanY))) / Math.log(2);
            return new CameraPosition.Builder(map.getCameraPosition()).target(bounds.getCenter()).zoom(Math.max(0, Math.min(22, zoom))).build();
        };
    }

    static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
