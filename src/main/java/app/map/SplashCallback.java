package app.map;

import android.content.pm.PackageManager;

import com.melrivio.carshare.activities.SplashScreenActivity;
import com.melrivio.carshare.config.Android;
import com.melrivio.carshare.config.BuildConfigurationUtils;
import com.melrivio.carshare.config.RemoteConfiguration;
import com.melrivio.carshare.sdk.MelrivioSdkApplication;
import com.melrivio.carshare.sdk.MelrivioSdkManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Follows the start-up flow for the splash screen: once it is complete the SDK's managers start
 * and, unless the remote configuration forces an update, the main screen opens; an authentication error asks to sign out or quit, a connection error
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

    /** The app's remote configuration comes first: where it forces an install of a newer version, the splash goes no further. */
    @Override
    public void onComplete() {
        ((MelrivioSdkApplication) activity.getApplication()).initializationCompleted();
        String url = BuildConfigurationUtils.getConfiguration().getUrls().getForceUpdate();
        ApiManager.getInstance().client().retrofit.create(RemoteConfiguration.RemoteConfigurationApi.class)
                .getRemoteConfiguration(url).enqueue(new Callback<RemoteConfiguration>() {
                    @Override
                    public void onResponse(Call<RemoteConfiguration> call, Response<RemoteConfiguration> response) {
                        Android android = response.body() == null ? null : response.body().getAndroid();
                        if (android != null && Boolean.TRUE.equals(android.forceInstall) && isNewer(android.currentVersion, ownVersion())) {
                            activity.showForceUpdateDialog();
                        } else {
                            activity.openMainActivity();
                        }
                    }

                    @Override
                    public void onFailure(Call<RemoteConfiguration> call, Throwable error) {
                        activity.openMainActivity();
                    }
                });
    }

    private String ownVersion() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Whether a dotted version (1.12.0) comes after another, number by number. */
    static boolean isNewer(String version, String than) {
        String[] a = String.valueOf(version).split("\\."), b = String.valueOf(than).split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? number(a[i]) : 0, y = i < b.length ? number(b[i]) : 0;
            if (x != y) return x > y;
        }
        return false;
    }

    private static int number(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
