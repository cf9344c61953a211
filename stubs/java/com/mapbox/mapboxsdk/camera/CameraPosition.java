// Stand-in for Mapbox's Android SDK (its map renderer is native code that does not load here).
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;

/** Where the camera looks, how close, turned and tilted. */
public final class CameraPosition {
    public final LatLng target;
    public final double zoom;
    public final double bearing;
    public final double tilt;

    public CameraPosition(LatLng target, double zoom, double tilt, double bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    public static final class Builder {
        private LatLng target = new LatLng(0, 0);
        private double zoom;
        private double bearing;
        private double tilt;

        public Builder() {
        }

        public Builder(CameraPosition previous) {
            target = previous.target;
            zoom = previous.zoom;
            bearing = previous.bearing;
            tilt = previous.tilt;
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(double zoom) {
            this.zoom = zoom;
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(target, zoom, tilt, bearing);
        }
    }
}
