package app.map;

import com.melrivio.carshare.activities.SignInPinCodeValidationActivity;
import com.melrivio.carshare.sdk.api.ApiCallback;
import com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum;

/** The user leaves the PIN check as a guest: the screen may close; without a guest token, the customer is signed out. */
public class GuestSignInCallback implements ApiCallback<Void> {
    private final SignInPinCodeValidationActivity activity;

    public GuestSignInCallback(SignInPinCodeValidationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Void result) {
        activity.allowBack = true;
        activity.finish();
    }

    @Override
    public void onFailure(VlgErrorsEnum error) {
        CredentialsManager.getInstance().signOut(CredentialsManager.getInstance().getCurrentCredentials());
        onSuccess(null);
    }
}
