/*
 * Stores the reCAPTCHA handle from a successful initialisation in the sign-in activity's
 * authState, where a failed initialisation leaves null instead, so the activity can tell whether a
 * handle is ready.
 */
package app.map;

import com.google.android.gms.recaptcha.RecaptchaHandle;
import com.google.android.gms.tasks.OnSuccessListener;
import com.melrivio.carshare.activities.SignInActivity;

/** Keeps the reCAPTCHA handle that the sign-in's "login" action runs on. */
public class RecaptchaInitSuccessListener implements OnSuccessListener<RecaptchaHandle> {
    private final SignInActivity activity;

    public RecaptchaInitSuccessListener(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RecaptchaHandle handle) {
        activity.authState = handle;
    }
}
