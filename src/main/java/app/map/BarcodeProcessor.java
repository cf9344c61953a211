package app.map;

import androidx.camera.core.ImageProxy;

import com.google.mlkit.common.MlKitException;

/** Reads the codes in the camera's frames. */
public interface BarcodeProcessor {
    void process(ImageProxy image) throws MlKitException;

    void stop();
}
