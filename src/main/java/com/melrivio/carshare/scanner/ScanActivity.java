/*
 * Shows the back camera preview and streams analysis frames into a barcode processor. The
 * processor reports through onCodeMatched, which returns the result to the caller and finishes, or
 * through onCodeNotMatched, which shows an error dialog. The camera provider arrives
 * asynchronously from a view model. bindCamera runs when it arrives and on every resume, replacing
 * both use cases and the processor. onStop and onDestroy stop the current processor.
 */
package com.melrivio.carshare.scanner;

import android.content.Intent;
import android.os.Bundle;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;

import com.google.mlkit.common.MlKitException;
import com.melrivio.carshare.ff.helloscoot.prod.R;

import app.map.AppUtils;
import app.map.BarcodeProcessor;
import app.map.BarcodeScanProcessor;
import app.map.BaseActivity;
import app.map.BundleFactory;
import app.map.ConfirmDialog;
import app.map.ScanResultListener;
import app.map.ScanViewModel;

public class ScanActivity extends BaseActivity implements ScanResultListener, ConfirmDialog.DialogListener {

    public PreviewView previewView;
    public ProcessCameraProvider cameraProvider;
    public Preview previewUseCase;
    public ImageAnalysis analysisUseCase;
    public CameraSelector cameraSelector;
    public BarcodeProcessor barcodeScanner;
    /**
     * Keeps repeated non-matching frames from stacking dialogs. It is set when the dialog opens
     * and cleared only by that dialog's positive button.
     */
    public boolean errorDialogShown = false;

    public void close() {
        finish();
    }

    @Override
    public void onCodeMatched(String result) {
        Intent intent = new Intent();
        intent.putExtra("SELECTED_VEHICLE", result);
        // The caller receives the scanned value in the "SELECTED_VEHICLE" extra and must check for
        // this same result code.
        setResult(6865, intent);
        finish();
    }

    @Override
    public void onCodeNotMatched() {
        if (!errorDialogShown) {
            errorDialogShown = true;
            // The dialog is not cancelable, so the positive button is the only way out, and that
            // is what resets errorDialogShown.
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
        cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;

        // The view model is kept across configuration changes, so camera state survives rotation.
        ScanViewModel model = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(ScanViewModel.class);
        // The provider may arrive after onResume has already run; until then bindCamera returns
        // without doing anything because cameraProvider is null.
        model.getCameraProvider().observe(this, provider -> {
            cameraProvider = provider;
            bindCamera();
        });
        // Binding happens after setContentView so that the close button exists in the inflated
        // layout.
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
        // Binding again on each resume restores the analysis that onStop halted, using a fresh
        // processor.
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
            // Everything is released before the new Preview and ImageAnalysis are built, so the
            // activity's lifecycle never holds two sets of use cases.
            cameraProvider.unbindAll();
            if (cameraProvider != null) {
                if (previewUseCase != null) {
                    cameraProvider.unbind(previewUseCase);
                }
                previewUseCase = new Preview.Builder().build();
                previewUseCase.setSurfaceProvider(previewView.getSurfaceProvider());
                cameraProvider.bindToLifecycle(this, cameraSelector, previewUseCase);
            }
            if (cameraProvider != null) {
                if (analysisUseCase != null) {
                    cameraProvider.unbind(analysisUseCase);
                }
                if (barcodeScanner != null) {
                    // The old processor is stopped before it is replaced, so only one processor
                    // handles frames at a time.
                    barcodeScanner.stop();
                }
                barcodeScanner = new BarcodeScanProcessor(this, this);
                analysisUseCase = new ImageAnalysis.Builder().build();
                // Frames are analysed on the main thread. A frame that throws MlKitException is
                // dropped, and analysis continues with the next frame.
                analysisUseCase.setAnalyzer(ContextCompat.getMainExecutor(this), barcodes -> {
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
