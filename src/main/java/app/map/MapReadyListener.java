package app.map;

/** The screen that hosts the map, told each time its map is ready to use. */
public interface MapReadyListener {
    void onMapReady(MapManager mapManager);
}
