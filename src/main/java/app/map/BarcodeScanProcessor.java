package app.map;

import android.content.Context;

import androidx.camera.core.ImageProxy;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.melrivio.carshare.sdk.model.vlg.VlgVehicle;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Decodes the QR code in each frame's luminance with ZXing (ML Kit's scanner does not run here)
 * and matches it with the city's free vehicles: a code that is a vehicle's id or plate, whatever
 * its case and separators, names it. A frame without a code says nothing.
 */
public class BarcodeScanProcessor implements BarcodeProcessor {
    private final ScanResultListener listener;
    private final QRCodeReader reader = new QRCodeReader();
    private boolean stopped;

    public BarcodeScanProcessor(Context context, ScanResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void process(ImageProxy image) {
        if (stopped) return;
        ImageProxy.PlaneProxy plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();
        byte[] luminance = new byte[buffer.remaining()];
        buffer.get(luminance);
        String code;
        try {
            code = reader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(luminance, plane.getRowStride(),
                    image.getHeight(), 0, 0, image.getWidth(), image.getHeight(), false)))).getText();
        } catch (NotFoundException e) {
            return;
        } catch (ReaderException e) {
            return;
        } finally {
            image.close();
        }
        String vehicleId = match(code, VehiclesManager.getInstance().getAvailableVehicles());
        if (vehicleId != null) listener.onCodeMatched(vehicleId);
        else listener.onCodeNotMatched();
    }

    static String match(String code, List<VlgVehicle> vehicles) {
        String wanted = normalized(code);
        for (VlgVehicle vehicle : vehicles) {
            if (wanted.equals(normalized(vehicle.getId())) || wanted.equals(normalized(vehicle.getPlate()))) return vehicle.getId();
        }
        return null;
    }

    private static String normalized(String text) {
        return text == null ? "" : text.replaceAll("[^A-Za-z0-9]", "").toUpperCase();
    }

    @Override
    public void stop() {
        stopped = true;
    }
}
