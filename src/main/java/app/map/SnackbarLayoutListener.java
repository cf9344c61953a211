/*
 * Runs once, after the first layout that gives the booking snackbar its height, and adds that
 * height to the peek height of the bottom sheet that is open, so the sheet stays visible above the
 * snackbar.
 */
package app.map;

import android.view.ViewTreeObserver;

import com.google.android.material.snackbar.Snackbar;
import com.melrivio.carshare.activities.MainActivity;
import com.melrivio.carshare.fragments.BottomSheetFragment;

/** Once the booking snackbar is laid out, the open sheet's peek height grows by its height. */
public class SnackbarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MainActivity activity;
    public final Snackbar.SnackbarLayout snackbarLayout;

    public SnackbarLayoutListener(MainActivity activity, Snackbar.SnackbarLayout snackbarLayout) {
        this.activity = activity;
        this.snackbarLayout = snackbarLayout;
    }

    @Override
    public void onGlobalLayout() {
        // Unregisters first, so later layout passes cannot add the height again.
        snackbarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // A static field that is null when no sheet is open; nothing is adjusted then.
        BottomSheetFragment sheet = MainActivity.currentBottomSheet;
        if (sheet != null) sheet.adjustPeekHeight(snackbarLayout.getHeight());
    }
}
