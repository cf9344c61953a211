package app.map;

import com.google.android.gms.tasks.OnFailureListener;
import com.melrivio.carshare.activities.SignInActivity;

/** Without a reCAPTCHA handle, the "login" action fails and the sign-in ends as a guest's. */
public class RecaptchaInitFailureListener implements OnFailureListener {
    private final SignInActivity activity;

    public RecaptchaInitFailureListener(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        activity.authState = null;
    }
}
