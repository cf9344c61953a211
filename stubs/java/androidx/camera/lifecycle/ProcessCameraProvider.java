// Stand-in for CameraX's camera provider (not served; the camera is a device).
package androidx.camera.lifecycle;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.UseCase;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/**
 * Stand-in for CameraX's camera provider (not served; the camera is a device). Its camera films
 * the image file that {@link #setScene} names: while a use case is bound to a started lifecycle,
 * each analysis use case gets a frame of it (its luminance) every FRAME_MILLIS.
 */
public final class ProcessCameraProvider {
    static final long FRAME_MILLIS = 200;
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();
    private static volatile File scene;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ImageAnalysis> analyses = new ArrayList<>();
    private LifecycleOwner owner;
    private final Runnable frame = this::deliverFrame;

    /** The image that the camera sees from now on; null for darkness. */
    public static void setScene(File image) {
        scene = image;
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        // Unlike CameraX, whose future completes once the camera is initialised, this future is
        // already done: get returns at once and each listener runs straight away on its executor.
        return new ListenableFuture<ProcessCameraProvider>() {
            @Override
            public void addListener(Runnable listener, Executor executor) {
                executor.execute(listener);
            }

            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                return false;
            }

            @Override
            public boolean isCancelled() {
                return false;
            }

            @Override
            public boolean isDone() {
                return true;
            }

            @Override
            public ProcessCameraProvider get() {
                return INSTANCE;
            }

            @Override
            public ProcessCameraProvider get(long timeout, TimeUnit unit) {
                return INSTANCE;
            }
        };
    }

    /**
     * Unlike CameraX, this returns nothing rather than a Camera and ignores the selector, so the
     * front and back cameras see the same scene.
     */
    public void bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        this.owner = owner;
        for (UseCase useCase : useCases) {
            if (useCase instanceof ImageAnalysis) analyses.add((ImageAnalysis) useCase);
        }
        handler.removeCallbacks(frame);
        handler.postDelayed(frame, FRAME_MILLIS);
    }

    public void unbind(UseCase... useCases) {
        for (UseCase useCase : useCases) analyses.remove(useCase);
    }

    public void unbindAll() {
        analyses.clear();
        handler.removeCallbacks(frame);
    }

    private void deliverFrame() {
        if (owner == null || owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            unbindAll();
            return;
        }
        File image = scene;
        if (owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED) && image != null) {
            ImageProxy proxy = read(image);
            for (ImageAnalysis analysis : new ArrayList<>(analyses)) {
                if (proxy != null && analysis.analyzer != null) analysis.executor.execute(() -> analysis.analyzer.analyze(proxy));
            }
        }
        handler.postDelayed(frame, FRAME_MILLIS);
    }

    private static ImageProxy read(File file) {
        BufferedImage picture;
        try {
            picture = ImageIO.read(file);
        } catch (IOException e) {
            return null;
        }
        if (picture == null) return null;
        int width = picture.getWidth();
        int height = picture.getHeight();
        byte[] luminance = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int rgb = picture.getRGB(x, y);
                luminance[y * width + x] = (byte) ((((rgb >> 16) & 0xff) * 299 + ((rgb >> 8) & 0xff) * 587 + (rgb & 0xff) * 114) / 1000);
            }
        }
        ImageProxy.PlaneProxy plane = new ImageProxy.PlaneProxy() {
            @Override
            public int getRowStride() {
                return width;
            }

            @Override
            public int getPixelStride() {
                return 1;
            }

            @Override
            public ByteBuffer getBuffer() {
                return ByteBuffer.wrap(luminance);
            }
        };
        // Each frame has one luminance plane, where CameraX's default YUV_420_888 frames have
        // three. Close does nothing, and frames keep coming whether or not the analyzer closes the
        // last one.
        return new ImageProxy() {
            @Override
            public int getWidth() {
                return width;
            }

            @Override
            public int getHeight() {
                return height;
            }

            @Override
            public PlaneProxy[] getPlanes() {
                return new PlaneProxy[]{plane};
            }

            @Override
            public void close() {
            }
        };
    }
}
