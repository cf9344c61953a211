/*
 * Handles the server reply after the user accepts the terms and conditions in a dialog.
 */
package app.map;

import android.widget.Toast;

import com.melrivio.carshare.dialog.TermsAndConditionsDialog;
import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.sdk.api.ApiCallback;
import com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum;

public class TermsAcceptCallback implements ApiCallback<Void> {

    public final TermsAndConditionsDialog dialog;
    public final String termsVersion;

    public TermsAcceptCallback(TermsAndConditionsDialog dialog, String termsVersion) {
        this.dialog = dialog;
        this.termsVersion = termsVersion;
    }

    @Override
    public void onFailure(VlgErrorsEnum vlgErrorsEnum) {
        Toast.makeText(this.dialog.getContext(), R.string.TXT_GENERAL_SERVERERROR, Toast.LENGTH_LONG).show();
        // accepting is reset on both the failure and the success path.
        this.dialog.accepting = false;
    }

    @Override
    public void onSuccess(Void result) {
        // On success the dialog reports a positive result and closes, and the accepted terms
        // version is saved to SelectedCityStore.
        this.dialog.sendResult(ConfirmDialog.RESULT_POSITIVE);
        this.dialog.dismiss();
        this.dialog.accepting = false;
        SelectedCityStore.INSTANCE.save(this.termsVersion);
    }
}
