package androidx.camera.core;

import java.nio.ByteBuffer;

/** Stand-in for CameraX (not served; the camera is a device): a camera frame, its planes luminance first. */
public interface ImageProxy extends AutoCloseable {
    interface PlaneProxy {
        int getRowStride();

        int getPixelStride();

        ByteBuffer getBuffer();
    }

    int getWidth();

    int getHeight();

    PlaneProxy[] getPlanes();

    @Override
    void close();
}
