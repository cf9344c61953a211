package app.map;

import com.google.android.gms.tasks.OnFailureListener;
import com.melrivio.carshare.activities.SignInActivity;

/** reCAPTCHA's "login" action failed: the user goes on as a guest, and is told. */
public class LoginRecaptchaFailureListener implements OnFailureListener {
    private final SignInActivity activity;

    public LoginRecaptchaFailureListener(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        SignInActivity.signInAsGuestNow(activity);
    }
}
