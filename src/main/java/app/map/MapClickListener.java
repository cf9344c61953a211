package app.map;

/** Receives a tap on the map that hit no marker. */
public interface MapClickListener {
    void onMapClick(LatLngPoint point);
}
