package androidx.camera.core;

/** Stand-in for CameraX (not served; the camera is a device): the preview shown in a PreviewView. */
public final class Preview extends UseCase {
    public interface SurfaceProvider {
    }

    public SurfaceProvider surfaceProvider;

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }
}
