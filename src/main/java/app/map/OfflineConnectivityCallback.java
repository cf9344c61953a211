package app.map;

import android.os.Handler;
import android.os.Looper;

import com.melrivio.carshare.activities.OfflineActivity;
import com.melrivio.carshare.sdk.MelrivioSdkApplication;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Follows the start-up flow again from the offline screen: once it completes the main screen
 * opens; while it fails, it is tried again every few seconds.
 */
public class OfflineConnectivityCallback implements Observer<Integer> {
    static final long RETRY_DELAY_MS = 5000;

    public final OfflineActivity activity;

    public OfflineConnectivityCallback(OfflineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        activity.connectivitySubscription = disposable;
    }

    @Override
    public void onNext(Integer progress) {
        // the offline screen shows no progress
    }

    @Override
    public void onError(Throwable error) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> OfflineActivity.refreshConnectivity(activity), RETRY_DELAY_MS);
    }

    @Override
    public void onComplete() {
        ((MelrivioSdkApplication) activity.getApplication()).initializationCompleted();
        activity.openMainActivity();
    }
}
