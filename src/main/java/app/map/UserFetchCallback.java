/*
 * Finishes sign-in once the user's download answers. On success it resets the login session,
 * removes the waiting dialog and closes the screen with an OK result. On failure the screen stays
 * open and shows the error.
 */
package app.map;

import android.app.Activity;

import com.melrivio.carshare.activities.SignInActivity;
import com.melrivio.carshare.sdk.api.ApiCallback;
import com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum;
import com.melrivio.carshare.sdk.model.vlg.VlgUser;

/** The signed-in user is downloaded: the sign-in screen closes with its result, else shows the error. */
public class UserFetchCallback implements ApiCallback<VlgUser> {
    private final SignInActivity activity;

    public UserFetchCallback(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(VlgUser user) {
        LoginSession.reset();
        // The waiting dialog is found by its tag, so it must have been shown under "waiting_dlg".
        AppUtils.dismissDialogInActivity(activity, "waiting_dlg");
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFailure(VlgErrorsEnum error) {
        activity.showErrorDialog(error);
    }
}
