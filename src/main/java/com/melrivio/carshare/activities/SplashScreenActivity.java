/*
 * Shows the launch screen: a bundled raw video when the package has one, otherwise a
 * center-cropped image, and after five seconds a tinted loader on top unless the configuration
 * hides it. The launch work runs through LifecycleHub: onPostCreate prepares it, onResume attaches
 * a new SplashCallback bound to this activity, and startSplashFlow calls reset, prepare and attach
 * in that order. The remaining public methods lead away from the splash: to the main screen, to
 * the offline screen, or to a dialog for a forced update, an authentication error or an
 * unrecoverable error. The static splashShown flag outlives the activity, so only the first
 * checkConnectionAndStart call in a process starts the flow.
 */
package com.melrivio.carshare.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.batch.android.Batch;
import com.melrivio.carshare.config.BuildConfigurationUtils;
import com.melrivio.carshare.config.Configuration;
import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.sdk.MelrivioSdkManager;
import com.melrivio.carshare.sdk.utils.CommonUtil;
import com.melrivio.carshare.ui.TextureVideoView;

import app.map.AppUtils;
import app.map.BaseActivity;
import app.map.ConfirmDialog;
import app.map.CredentialsManager;
import app.map.CurrencyFormats;
import app.map.LifecycleHub;
import app.map.SplashCallback;
import io.reactivex.disposables.Disposable;

public class SplashScreenActivity extends BaseActivity {

    /**
     * Static, so it keeps its value for the whole process across splash instances;
     * checkConnectionAndStart sets it on its first call and sends every later call to the offline
     * screen.
     */
    public static boolean splashShown;

    public Disposable disposable;
    /**
     * Main-thread handler and the delayed loader task it runs; onDestroy removes the task from
     * this handler so the loader is not added after the activity is gone.
     */
    public Handler handler;
    public Runnable initSpinner;

    /**
     * Builds the splash screen with the bundled video when there is one, otherwise with the splash image, and
     * shows the loader after a delay when the configuration asks for it.
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Turns on Batch's do-not-disturb mode so its in-app messages are not shown automatically
        // over the splash.
        Batch.Messaging.setDoNotDisturbEnabled(true);
        // Inflated with a null parent and set as the content view only at the end, after the
        // background view has been added to the container.
        final View v = getLayoutInflater().inflate(R.layout.splashscreen_activity, null);
        FrameLayout frame = v.findViewById(R.id.splash_container);

        // getIdentifier returns 0 when no raw resource of that name exists, which selects the
        // image branch; the same lookup is repeated to get the video's resource id.
        if (getResources().getIdentifier("splashscreen_video", "raw", this.getPackageName()) != 0) {
            TextureVideoView splashscreenVideo = new TextureVideoView(this);
            splashscreenVideo.setVideoResource(getResources().getIdentifier("splashscreen_video", "raw", this.getPackageName()), false, true);
            frame.addView(splashscreenVideo);
        } else {
            AppCompatImageView splashscreenImg = new AppCompatImageView(this);
            splashscreenImg.setImageResource(R.drawable.splashscreen);
            splashscreenImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            splashscreenImg.setLayoutParams(params);
            frame.addView(splashscreenImg);
        }

        handler = new Handler(Looper.getMainLooper());
        // Runs once, 5000 ms after onCreate, on the main looper, so it can touch views directly.
        initSpinner = () -> {
            boolean visible = true;
            // Any null link in the configuration chain throws here and leaves visible at true, so
            // a missing loader section still shows the loader.
            try {
                visible = BuildConfigurationUtils.getConfiguration().getUi().getSplashScreenLoader().getVisible();
            } catch (NullPointerException e) {
                // no loader configuration: keep the loader visible
            }
            if (visible) {
                FrameLayout frame1 = findViewById(R.id.splash_container);
                LayoutInflater inflater = (LayoutInflater) getBaseContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View view = inflater.inflate(R.layout.splashscreen_spinner, null);
                Drawable wrapDrawable = null;

                ProgressBar spinner = view.findViewById(R.id.splash_spinner);
                wrapDrawable = spinner.getIndeterminateDrawable();
                int activePageTint = getResources().getColor(R.color.splashscreen_spinner_tint);
                // Drawable.setTint exists only from API 21, so older devices keep the drawable's
                // own color.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    wrapDrawable.setTint(activePageTint);
                }
                ConstraintLayout.LayoutParams spinnerParams = (ConstraintLayout.LayoutParams) spinner.getLayoutParams();
                // The configured position becomes the spinner's ConstraintLayout vertical bias,
                // where 0 is the top and 1 the bottom; a null link in the chain leaves the
                // layout's own value in place.
                try {
                    spinnerParams.verticalBias = BuildConfigurationUtils.getConfiguration().getUi().getSplashScreenLoader().getPosition();
                } catch (NullPointerException e) {
                    // no loader position: the layout's stays
                }
                spinner.setLayoutParams(spinnerParams);

                // frame1 is the same container as frame, looked up again because the lambda runs
                // after setContentView.
                frame1.addView(view);
            }
        };
        int delay = 5000;
        handler.postDelayed(initSpinner, delay);

        setContentView(v);
    }

    /**
     * The attach hands the hub a new SplashCallback for this activity; the result handler and the
     * logout dialog call this method to run the flow again.
     */
    public final void startSplashFlow() {
        LifecycleHub.instance.reset();
        LifecycleHub.instance.prepare();
        LifecycleHub.instance.attach(new SplashCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 654 with RESULT_OK restarts the flow; any other result gets no
        // handling here beyond the base class.
        if (requestCode == 654 && resultCode == Activity.RESULT_OK) {
            startSplashFlow();
        }
    }

    /**
     * Disposes all awaiting/active subscriptions.
     */
    @Override
    public void onDestroy() {
        CommonUtil.dispose(disposable);
        // If the activity closes within the five-second delay, removing initSpinner keeps the
        // loader from being added afterwards.
        handler.removeCallbacks(initSpinner);
        super.onDestroy();
    }

    /**
     * Disposes all awaiting/active subscriptions when activity goes to background.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Disposed here as well, so a subscription does not keep running while the activity is in
        // the background; onDestroy disposes again.
        CommonUtil.dispose(disposable);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        LifecycleHub.instance.prepare();
    }

    /**
     * Called when activity comes to foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Each resume attaches a new SplashCallback bound to this instance.
        LifecycleHub.instance.attach(new SplashCallback(this));
    }

    /**
     * Initialize the main user interface of the app.
     */
    public final void openMainActivity() {
        // A negative saved value counts as a first install and is tracked; any stored value other
        // than 12 is then overwritten with 12. Example: a saved -1 tracks first_install and saves
        // 12, while a saved 12 does neither.
        final int prevVersionCode = AppUtils.getSavedVersionCode();
        if (prevVersionCode < 0) {
            AppUtils.trackAnalyticsEvent("app", "first_install", null);
        }
        if (12 != prevVersionCode) {
            AppUtils.saveVersionCode(12);
            (new Object[1])[0] = 12;
        }
        Configuration config = BuildConfigurationUtils.getConfiguration();

        Intent mainIntent = new Intent(this, MainActivity.class);
        // Batch extras from the launch intent are copied only when the Batch section exists and is
        // enabled; finish then removes the splash so back from the main screen does not return
        // here.
        if (config.getBatch()!=null && config.getBatch().getEnabled()) {
            Batch.copyBatchExtras(getIntent(), mainIntent);
        }
        startActivity(mainIntent);
        finish();
    }

    @Override
    public final void onBackPressed() {
        // back is ignored on the splash screen
    }

    /**
     * Asks the user to log out or to quit the app after an authentication error.
     */
    public final void showLogoutErrorDialog() {
        final Bundle args = new Bundle();

        args.putInt("title_id", R.string.TXT_GENERAL_POPUPERRORTITLE);
        args.putInt("message_id", R.string.TXT_MULTI_ACCOUNT_AUTH_REQUIRED_TITLE);
        args.putInt("positive_id", R.string.TXT_MYACCOUNT_LOGOUT);
        args.putInt("negative_id", R.string.TXT_GENERAL_QUIT);

        final ConfirmDialog fragment = new ConfirmDialog();
        fragment.setArguments(args);
        fragment.listener = new ConfirmDialog.Callback() {
            @Override
            public void onDialogNeutral(Bundle arguments, String tag) {
            }

            @Override
            public void onDialogPositiveClick(Bundle arguments, String tag) {
                // Signs out the current credentials, then starts the splash flow again on this
                // same activity through resumeSplashFlow.
                CredentialsManager credentialsManager = MelrivioSdkManager.Credentials_Mgr;
                credentialsManager.signOut(credentialsManager.getCurrentCredentials());
                resumeSplashFlow(SplashScreenActivity.this);
            }

            @Override
            public void onDialogCancelled(Bundle arguments, String tag) {
                // Finishing alone would leave the process running; System.exit(0) ends it.
                finish();
                // kill the app
                System.exit(0);
            }
        };
        AppUtils.showDialogInActivity(this, fragment, "error_logout_dlg");
    }

    public static void resumeSplashFlow(final SplashScreenActivity activity) {
        activity.startSplashFlow();
    }

    public final void checkConnectionAndStart() {
        // The first call in a process marks the splash as shown and starts the flow; any later
        // call, even from a new activity instance, goes to openOfflineScreen.
        if (splashShown) {
            openOfflineScreen();
            return;
        } else {
            splashShown = true;
            startSplashFlow();
        }
    }

    public final void showForceUpdateDialog() {
        final Bundle args = new Bundle();
        args.putInt("title_id", R.string.TXT_APP_UPDATE_TITLE);
        args.putInt("message_id", R.string.TXT_APP_UPDATE_MESSAGE);
        args.putInt("positive_id", R.string.TXT_GENERAL_OK);
        // Passes cancelable false and only a positive label, and the cancel and neutral callbacks
        // are empty, so nothing here lets the app go on past this dialog.
        args.putBoolean("cancelable", false);
        final ConfirmDialog fragment = new ConfirmDialog();
        fragment.setArguments(args);
        fragment.listener = new ConfirmDialog.Callback() {
            @Override
            public void onDialogPositiveClick(Bundle arguments, String tag) {
                // go to play store
                try {
                    CurrencyFormats.trackStoreRedirect();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.app")));
                } catch (final ActivityNotFoundException e) {
                    CurrencyFormats.trackWebStoreRedirect();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.app")));
                }
            }

            @Override
            public void onDialogNeutral(Bundle arguments, String tag) {

            }

            @Override
            public void onDialogCancelled(Bundle arguments, String tag) {
            }
        };
        AppUtils.showDialogInActivity(this, fragment, "force_update_dlg");
    }

    public final void openOfflineScreen() {
        // With the offline-screen feature off nothing happens and the splash stays; with it on,
        // the extra marks the start as coming from the splash and finish removes the splash.
        if (BuildConfigurationUtils.getConfiguration().getFeatures().getNoInternetScreenEnabled()) {
            final Intent intent = new Intent(this, OfflineActivity.class);
            intent.putExtra("START_FROM_SPLASHSCREEN", true);
            startActivity(intent);
            finish();
        }
    }

    public final void showUnrecoverableErrorDialog() {
        final Bundle args = new Bundle();
        args.putInt("title_id", R.string.TXT_GENERAL_POPUPERRORTITLE);
        args.putInt("message_id", R.string.TXT_UNRECOVERABLE_ERROR);
        // Only a negative label is set and the positive callback is empty; the cancel callback
        // finishes and ends the process.
        args.putInt("negative_id", R.string.TXT_GENERAL_OK);
        final ConfirmDialog fragment = new ConfirmDialog();
        fragment.setArguments(args);
        fragment.listener = new ConfirmDialog.Callback() {
            @Override
            public void onDialogNeutral(Bundle arguments, String tag) {

            }

            @Override
            public void onDialogPositiveClick(Bundle arguments, String tag) {

            }

            @Override
            public void onDialogCancelled(Bundle arguments, String tag) {
                finish();
                // kill the app
                System.exit(0);
            }
        };
        AppUtils.showDialogInActivity(this, fragment, "error_unrecoverable_dlg");
    }
}
