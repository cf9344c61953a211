package androidx.camera.core;

/** Stand-in for CameraX (not served; the camera is a device): what a bound camera is used for. */
public abstract class UseCase {
}
