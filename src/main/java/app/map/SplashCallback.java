package app.map;

import com.melrivio.carshare.activities.SplashScreenActivity;
import com.melrivio.carshare.sdk.MelrivioSdkApplication;
import com.melrivio.carshare.sdk.MelrivioSdkManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Follows the start-up flow for the splash screen: once it is complete the SDK's managers start
 * and the main screen opens; an authentication error asks to sign out or quit, a connection error
 * tries once more and then opens the offline screen, and anything else cannot be recovered.
 */
public class SplashCallback implements Observer<Integer> {
    public final SplashScreenActivity activity;

    public SplashCallback(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        activity.disposable = disposable;
    }

    @Override
    public void onNext(Integer progress) {
        // the splash shows no progress, only the loader
    }

    @Override
    public void onError(Throwable error) {
        SdkLoginManager login = MelrivioSdkManager.Initializer_Mgr;
        if (login.authenticationError) {
            activity.showLogoutErrorDialog();
        } else if (login.connectivityError) {
            activity.checkConnectionAndStart();
        } else {
            activity.showUnrecoverableErrorDialog();
        }
    }

    @Override
    public void onComplete() {
        ((MelrivioSdkApplication) activity.getApplication()).initializationCompleted();
        activity.openMainActivity();
    }
}
