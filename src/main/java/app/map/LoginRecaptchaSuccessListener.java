/*
 * Passes a successful reCAPTCHA result to the sign-in screen: the token result goes to
 * signInWithCredentials with the activity, the view that started sign-in and the action name
 * "login".
 */
package app.map;

import android.view.View;

import com.google.android.gms.recaptcha.RecaptchaResultData;
import com.google.android.gms.tasks.OnSuccessListener;
import com.melrivio.carshare.activities.SignInActivity;

/** Signs the customer in with the token of reCAPTCHA's "login" action. */
public class LoginRecaptchaSuccessListener implements OnSuccessListener<RecaptchaResultData> {
    private final SignInActivity activity;
    private final View view;

    public LoginRecaptchaSuccessListener(SignInActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onSuccess(RecaptchaResultData result) {
        SignInActivity.signInWithCredentials(activity, view, result.getTokenResult(), "login");
    }
}
