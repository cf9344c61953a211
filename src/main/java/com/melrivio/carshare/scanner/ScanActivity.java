package com.melrivio.carshare.scanner;

import android.content.Intent;
import android.os.Bundle;

import androidx.camera.view.PreviewView;

import butterknife.ButterKnife;

import com.google.mlkit.common.MlKitException;
import com.melrivio.carshare.ff.helloscoot.prod.R;

import app.map.AnalysisUseCase;
import app.map.AppUtils;
import app.map.AppViewModelFactory;
import app.map.BarcodeProcessor;
import app.map.BarcodeScanProcessor;
import app.map.BaseActivity;
import app.map.BaseViewModel;
import app.map.BundleFactory;
import app.map.CameraBinder;
import app.map.ConfirmDialog;
import app.map.ContextHelper;
import app.map.ImageOutputOptions;
import app.map.KeyedModelFactory;
import app.map.LensSelector;
import app.map.ModelStore;
import app.map.PreviewUseCase;
import app.map.RequeryModelFactory;
import app.map.ScanResultListener;
import app.map.ScanViewModel;

public class ScanActivity extends BaseActivity implements ScanResultListener, ConfirmDialog.DialogListener {

    public PreviewView previewView;
    public CameraBinder cameraProvider;
    public PreviewUseCase previewUseCase;
    public AnalysisUseCase analysisUseCase;
    public LensSelector cameraSelector;
    public BarcodeProcessor barcodeScanner;
    public boolean errorDialogShown = false;

    public void close() {
        finish();
    }

    @Override
    public void onCodeMatched(String result) {
        Intent intent = new Intent();
        intent.putExtra("SELECTED_VEHICLE", result);
        // Callers must check for this result code to read the SELECTED_VEHICLE extra.
        setResult(6865, intent);
        finish();
    }

    @Override
    public void onCodeNotMatched() {
        // Frames keep arriving while the dialog is up, so this flag keeps it from being shown
        // again for each unmatched code.
        if (!errorDialogShown) {
            errorDialogShown = true;
            // The dialog is not cancelable, so pressing the positive button is the way the flag
            // gets cleared.
            final Bundle args = BundleFactory.createBundle("cancelable", false, "positive_id", R.string.QRCodeScan_noMatchPopup_ok);
            args.putInt("message_id", R.string.QRCodeScan_noMatchPopup_message);
            final ConfirmDialog dialog = new ConfirmDialog();
            dialog.setArguments(args);
            dialog.listener = this;
            AppUtils.showDialogInActivity(this, dialog, "qrcode_error_dlg");
        }
    }

    @Override
    public void onDialogPositiveClick(Bundle bundle, String tag) {
        // The flag is cleared only for the scan error dialog's tag.
        if (tag.equals("qrcode_error_dlg")) {
            errorDialogShown = false;
        }
    }

    @Override
    public void onDialogNeutral(Bundle bundle, String tag) {

    }

    @Override
    public void onDialogNegativeClick(Bundle bundle, String tag) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        previewView = findViewById(R.id.preview_view);
        cameraSelector = LensSelector.DEFAULT_LENS;

        // Look up the view model in the store, creating it through the factory when missing.
        AppViewModelFactory factory = AppViewModelFactory.getInstance(getApplication());
        ModelStore viewModelStore = getViewModelStore();
        String canonicalName = ScanViewModel.class.getCanonicalName();
        // getCanonicalName returns null for local and anonymous classes, and the store key cannot
        // be built without it.
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        String key = BundleFactory.concat("androidx.lifecycle.ViewModelProvider.DefaultKey:", canonicalName);
        BaseViewModel model = viewModelStore.get(key);
        // An existing model is reused across configuration changes, so camera state survives
        // rotation.
        if (ScanViewModel.class.isInstance(model)) {
            if ((Object) factory instanceof RequeryModelFactory) {
                ((RequeryModelFactory) (Object) factory).onRequery(model);
            }
        } else {
            model = (Object) factory instanceof KeyedModelFactory
                    ? ((KeyedModelFactory) (Object) factory).create(key, ScanViewModel.class)
                    : factory.create(ScanViewModel.class);
            // A model replaced under the same key is cleared so it does not keep running.
            BaseViewModel previous = viewModelStore.map.put(key, model);
            if (previous != null) {
                previous.onCleared();
            }
        }

        ((ScanViewModel) model).getCameraProvider().observe(this, provider -> {
            // Each new provider value rebinds the camera.
            cameraProvider = provider;
            bindCamera();
        });
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (barcodeScanner != null) {
            barcodeScanner.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Does nothing until the view model has delivered a provider.
        bindCamera();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (barcodeScanner != null) {
            barcodeScanner.stop();
        }
    }

    public final void bindCamera() {
        if (cameraProvider != null) {
            // Everything is unbound before rebinding, so repeated calls never leave duplicate use
            // cases bound.
            cameraProvider.unbindAll();
            if (cameraProvider != null) {
                if (previewUseCase != null) {
                    cameraProvider.unbind(previewUseCase);
                }
                previewUseCase = new PreviewUseCase.Builder().build();
                previewUseCase.setSurfaceProvider(previewView.getSurfaceProvider());
                cameraProvider.bindToLifecycle(this, cameraSelector, previewUseCase);
            }
            if (cameraProvider != null) {
                if (analysisUseCase != null) {
                    cameraProvider.unbind(analysisUseCase);
                }
                // The old processor is stopped before it is replaced, so only one processor
                // handles frames.
                if (barcodeScanner != null) {
                    barcodeScanner.stop();
                }
                barcodeScanner = new BarcodeScanProcessor(this, this);
                AnalysisUseCase.Builder builder = new AnalysisUseCase.Builder();
                // The target aspect ratio and target resolution must not both be set on one
                // config.
                if (builder.mutableConfig.retrieveOption(ImageOutputOptions.OPTION_TARGET_ASPECT_RATIO, null) != null
                        && builder.mutableConfig.retrieveOption(ImageOutputOptions.OPTION_TARGET_RESOLUTION, null) != null) {
                    throw new IllegalArgumentException("Cannot use both setTargetResolution and setTargetAspectRatio on the same config.");
                }
                analysisUseCase = new AnalysisUseCase(builder.buildConfig());
                // Analysis runs on the main executor, so barcodeScanner.process runs on the UI
                // thread.
                analysisUseCase.setAnalyzer(ContextHelper.getMainExecutor(this), barcodes -> {
                    try {
                        barcodeScanner.process(barcodes);
                    } catch (MlKitException e) {
                        // Frames that fail to process are skipped.
                    }
                });
                cameraProvider.bindToLifecycle(this, cameraSelector, analysisUseCase);
            }
        }
    }

}
