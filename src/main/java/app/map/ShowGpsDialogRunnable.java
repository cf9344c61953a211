/*
 * When posted, shows a single confirm dialog asking the user to enable location, using the tag
 * "gps_dlg". That tag is how this runnable detects a dialog that is already shown, and how the
 * main screen recognises the answer.
 */
package app.map;

import android.os.Bundle;

import com.melrivio.carshare.activities.MainActivity;
import com.melrivio.carshare.ff.helloscoot.prod.R;

/** Asks the user to turn location on; the main screen's answer to "gps_dlg" opens the settings. */
public class ShowGpsDialogRunnable implements Runnable {
    public final MainActivity activity;

    public ShowGpsDialogRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Does nothing when the activity is finishing or gone, or when the dialog is already
        // shown, so posting this several times never stacks dialogs.
        if (!AppUtils.isActivityAlive(activity) || AppUtils.isFragmentShown(activity, "gps_dlg")) return;
        // The dialog receives string resource ids rather than texts, under these keys.
        Bundle args = new Bundle();
        args.putInt("title_id", R.string.TXT_GENERAL_LOCATION_REQUIRED);
        args.putInt("message_id", R.string.Bluetooth_gps_enable_dialog_message);
        args.putInt("positive_id", R.string.TXT_GENERAL_OK);
        args.putInt("negative_id", R.string.TXT_GENERAL_CANCEL);
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(args);
        AppUtils.showDialogInActivity(activity, dialog, "gps_dlg");
    }
}
