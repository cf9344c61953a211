/*
 * Opens ScanActivity from the clicked view's context; the listener holds no state, so the one
 * shared instance serves every button it is set on.
 */
package app.map;

import android.content.Intent;
import android.view.View;

import com.melrivio.carshare.scanner.ScanActivity;

/** Opens the QR scanner from the map's button. */
public final class QrScannerClickListener implements View.OnClickListener {
    public static final QrScannerClickListener INSTANCE = new QrScannerClickListener();

    private QrScannerClickListener() {
    }

    @Override
    public void onClick(View view) {
        view.getContext().startActivity(new Intent(view.getContext(), ScanActivity.class));
    }
}
