package app.map;

/** The kinds of markers on the map. */
public enum MarkerType {
    FREE_VEHICLE
}
