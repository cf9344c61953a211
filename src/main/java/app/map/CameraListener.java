package app.map;

/** A listener of the map's camera, kept by the map with the others. */
public interface CameraListener {
}
