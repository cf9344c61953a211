// Stand-in for Mapbox's Android SDK (its map renderer is native code that does not load here).
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

import com.mapbox.mapboxsdk.geometry.LatLng;

/** Web Mercator between the map's points and the view's pixels, for the camera's position and zoom. */
public class Projection {
    private final MapboxMap map;
    /** The view's size in pixels (a phone's screen until the view is laid out). */
    public int width = 1080;
    public int height = 1920;

    Projection(MapboxMap map) {
        this.map = map;
    }

    private double scale() {
        return 512 * Math.pow(2, map.getCameraPosition().zoom);
    }

    private static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    public PointF toScreenLocation(LatLng point) {
        LatLng center = map.getCameraPosition().target;
        return new PointF((float) ((x(point.getLongitude()) - x(center.getLongitude())) * scale() + width / 2.0),
                (float) ((y(point.getLatitude()) - y(center.getLatitude())) * scale() + height / 2.0));
    }

    public LatLng fromScreenLocation(PointF pixel) {
        LatLng center = map.getCameraPosition().target;
        double mx = x(center.getLongitude()) + (pixel.x - width / 2.0) / scale();
        double my = y(center.getLatitude()) + (pixel.y - height / 2.0) / scale();
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
        return new LatLng(latitude, mx * 360 - 180);
    }
}
