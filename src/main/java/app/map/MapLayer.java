package app.map;

/** The layers of markers on the map, one per kind of thing shown. */
public enum MapLayer {
    CITY, PARKING, FREE_VEHICLE, JOURNEY_VEHICLE, USER_POS
}
