package app.map;

/** Follows the user's moves of the map: a move starts, goes on, and the map comes to rest. */
public interface MapGestureListener {
    void onIdle();

    void onMoveStarted();

    void onMove();
}
