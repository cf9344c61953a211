package app.map;

/** A listener of the circle overlay drawn at the camera's target, kept by the map with the others. */
public interface OverlayListener {
}
