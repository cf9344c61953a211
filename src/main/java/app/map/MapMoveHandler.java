package app.map;

/** Takes the circle overlay away while the camera moves and draws it again where it stops. */
public class MapMoveHandler implements MapGestureListener {
    public final MapController controller;

    public MapMoveHandler(MapController controller) {
        this.controller = controller;
    }

    @Override
    public void onIdle() {
        controller.addOverlay();
    }

    @Override
    public void onMoveStarted() {
        controller.removeOverlay();
    }

    @Override
    public void onMove() {
        controller.removeOverlay();
    }
}
