/*
 * Feeds the scanner a QR code through the camera provider and checks what the scan screen does
 * with it. film draws the code as a PNG and hands the file to ProcessCameraProvider.setScene; the
 * scene is cleared after each test. scan opens the screen and lets one second pass. A code of a
 * free vehicle finishes the screen with that vehicle as the result, and a code of no vehicle shows
 * a single dialog until close is tapped.
 */
package com.melrivio.carshare.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.camera.lifecycle.ProcessCameraProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melrivio.carshare.BackendRule;
import com.melrivio.carshare.ff.helloscoot.prod.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import app.map.ApiManagerTest;
import app.map.ConfirmDialog;
import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    @Before
    public void loadParis() throws Exception {
        ApiManagerTest.loadParisAsGuest();
    }

    @After
    public void stopBackend() {
        // setScene is static, so without clearing it the next test's camera would still film this
        // code.
        ProcessCameraProvider.setScene(null);
    }

    /** The camera films a QR code of the text, drawn on white with a margin. */
    private static void film(String text) throws Exception {
        // QRCodeWriter leaves its default quiet zone around the code, the white margin that
        // readers need.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 300; y++) {
            // Set bits are drawn black and clear bits white.
            for (int x = 0; x < 300; x++) image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
        }
        File file = File.createTempFile("qrcode", ".png");
        ImageIO.write(image, "png", file);
        ProcessCameraProvider.setScene(file);
    }

    private static ScanActivity scan() {
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // The clock moves one second so that the frame is read and the lookup ends before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    @Test
    public void aCodeOfAFreeVehicleReturnsItToTheMap() throws Exception {
        film("ab-101-cd");
        ScanActivity activity = scan();
        assertTrue(activity.isFinishing());
        // The text ab-101-cd leads to v1, which the result intent carries under SELECTED_VEHICLE.
        assertEquals(6865, shadowOf(activity).getResultCode());
        assertEquals("v1", shadowOf(activity).getResultIntent().getStringExtra("SELECTED_VEHICLE"));
    }

    @Test
    public void aCodeOfNoVehicleIsToldOnceAndCloseLeaves() throws Exception {
        film("ZZ-999-ZZ");
        ScanActivity activity = scan();
        assertFalse(activity.isFinishing());
        // Counting ConfirmDialog fragments checks that later frames did not stack more dialogs;
        // errorDialogShown is set while it is up.
        long dialogs = activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ConfirmDialog).count();
        assertEquals(1, dialogs);
        assertTrue(activity.errorDialogShown);

        // Close finishes the screen while the dialog is still up.
        activity.findViewById(R.id.closeBtnScanner).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
