/*
 * Receives the answer to a booking cancellation for the trip sheet. Success stops the cancel
 * button's spinner and refreshes the journey manager. A failure stops the spinner and shows an
 * error dialog tagged api_error_dlg, but only while the fragment is attached.
 */
package app.map;

import android.os.Bundle;

import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.fragments.BottomSheetTripFragment;
import com.melrivio.carshare.sdk.MelrivioSdkManager;
import com.melrivio.carshare.sdk.api.ApiCallback;
import com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum;

/** The booking's cancellation: once cancelled the journey is loaded again; a refusal says why. */
public class CancelBookingCallback implements ApiCallback<Void> {
    public final BottomSheetTripFragment fragment;

    public CancelBookingCallback(BottomSheetTripFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Void result) {
        BottomSheetTripFragment.stopSpinner(fragment, fragment.cancelBookingBtn);
        MelrivioSdkManager.Journey_Mgr.refresh();
    }

    @Override
    public void onFailure(VlgErrorsEnum error) {
        // A detached fragment cannot show a dialog, so the failure is dropped.
        if (!fragment.isAdded()) return;
        BottomSheetTripFragment.stopSpinner(fragment, fragment.cancelBookingBtn);
        // Keys are the ones ConfirmDialog reads; the resource ids are Integers, so createBundle
        // stores them with putInt and the dialog's getInt finds them.
        Bundle args = BundleFactory.createBundle("cancelable", true, "positive_id", R.string.TXT_GENERAL_OK,
                "title_id", R.string.TXT_GENERAL_POPUPERRORTITLE, "message_id", error.getMessageResource());
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(args);
        AppUtils.showDialogInFragment(fragment, dialog, "api_error_dlg");
    }
}
