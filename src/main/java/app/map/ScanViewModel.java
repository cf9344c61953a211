/*
 * Asks CameraX for the process camera provider once and publishes it through LiveData on the main
 * thread. Because the model outlives its activity, a recreated screen observes the same LiveData
 * and gets the provider that was already loaded, without a new request.
 */
package app.map;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;

/** The scanner's camera provider, kept across configuration changes. */
public class ScanViewModel extends AndroidViewModel {
    private MutableLiveData<ProcessCameraProvider> cameraProvider;

    public ScanViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<ProcessCameraProvider> getCameraProvider() {
        // Made only on the first call, so later calls share the same pending or loaded provider.
        if (cameraProvider == null) {
            cameraProvider = new MutableLiveData<>();
            ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(getApplication());
            future.addListener(() -> {
                try {
                    // The listener runs on the main executor, which is why setValue, a
                    // main-thread-only call, can be used here; if the future fails, no value is
                    // ever set.
                    cameraProvider.setValue(future.get());
                } catch (ExecutionException | InterruptedException e) {
                    // no camera: the preview stays empty
                }
            }, ContextCompat.getMainExecutor(getApplication()));
        }
        return cameraProvider;
    }
}
