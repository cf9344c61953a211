/*
 * Screen shown while the device is offline; it fills layout_offline_content with one of four fixed
 * fragments, chosen from the current journey, the Bluetooth feature settings and the location
 * permission. onCreate asks for fine location, optionally after an explanation dialog, and a grant
 * re-runs showAppropriateFragment. onResume sets the static foreground flag, shows a fragment and
 * starts watching connectivity: through LifecycleHub when launched from the splash screen,
 * otherwise through a subscription that finishes the activity once the network returns. onPause
 * clears the flag, cancels the pending booking-expiry check and disposes the subscriptions.
 */
package com.melrivio.carshare.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.melrivio.carshare.config.BuildConfigurationUtils;
import com.melrivio.carshare.config.Configuration;
import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.offline.OfflineWithBookingFragment;
import com.melrivio.carshare.sdk.MelrivioSdkManager;
import com.melrivio.carshare.sdk.model.vlg.VlgJourney;
import com.melrivio.carshare.sdk.utils.CommonUtil;

import app.map.AppUtils;
import app.map.BaseActivity;
import app.map.BundleFactory;
import app.map.ConfirmDialog;
import app.map.LifecycleHub;
import app.map.OfflineBookingExpiredFragment;
import app.map.OfflineConnectivityCallback;
import app.map.OfflineNoBookingFragment;
import app.map.OfflineNoUnlockFragment;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import io.reactivex.disposables.Disposable;
import androidx.core.content.ContextCompat;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Seconds;

public class OfflineActivity extends BaseActivity implements ConfirmDialog.Listener {

    /**
     * Static, so there is one flag for every instance. It is true between onResume and onPause,
     * and resetConnectivityState does nothing while it is false.
     */
    public static boolean isInForeground = false;

    /**
     * Both subscriptions are disposed together in onPause. onResume re-creates the connectivity
     * one only when it is null or already disposed.
     */
    public Disposable connectivitySubscription = null;
    public Disposable journeySubscription = null;

    public final Configuration configuration;

    public final FragmentManager fragmentManager;

    public final OfflineWithBookingFragment bookingFragment;

    public final OfflineNoBookingFragment offlineFragment;

    public final OfflineNoUnlockFragment noUnlockFragment;

    public final OfflineBookingExpiredFragment expiredBookingFragment;

    public View layoutContent;

    public boolean locationGranted = false;

    public boolean fromSplashScreen = false;

    /**
     * Created in the instance initializer, so it is bound to the looper of the thread constructing
     * the activity. expirationRunnable holds the one pending expiry check so it can be removed.
     */
    public final Handler handler;
    public Runnable expirationRunnable;

    {
        // Runs during construction, before onCreate. The four fragments are made once here and
        // reused by every replace call in showAppropriateFragment.
        configuration = BuildConfigurationUtils.getConfiguration();
        fragmentManager = getSupportFragmentManager();
        bookingFragment = new OfflineWithBookingFragment();
        offlineFragment = new OfflineNoBookingFragment();
        noUnlockFragment = new OfflineNoUnlockFragment();
        expiredBookingFragment = new OfflineBookingExpiredFragment();
        handler = new Handler();
        expirationRunnable = null;
    }

    /**
     * Static entry point for callers holding an activity reference; it only forwards to
     * resetConnectivityState.
     */
    public static void refreshConnectivity(OfflineActivity activity) {
        activity.resetConnectivityState();
    }

    /**
     * Skipped in the background. In front, LifecycleHub is reset and prepared again, in that
     * order, and only then gets a fresh OfflineConnectivityCallback for this activity.
     */
    public final void resetConnectivityState() {
        if (!isInForeground) return;
        LifecycleHub.instance.reset();
        LifecycleHub.instance.prepare();
        LifecycleHub.instance.attach(new OfflineConnectivityCallback(this));
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing, so back cannot dismiss
        // the offline screen.
        moveTaskToBack(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without fine location, showAppropriateFragment never takes the Bluetooth branch.
        // locationGranted stays false until the permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // When the system says a rationale is due, usually after an earlier refusal, a
            // non-cancelable dialog explains first. Its positive button reaches
            // onDialogPositiveClick, which makes the request.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                Bundle dialogArgs = BundleFactory.createBundle(
                        "cancelable", false,
                        "positive_id", R.string.TXT_GENERAL_OK);
                dialogArgs.putInt("message_id", R.string.Offline_ble_permissions_popup_message);
                dialogArgs.putInt("negative_id", R.string.TXT_GENERAL_NO_THANKS);
                dialogArgs.putInt("title_id", R.string.Offline_ble_permissions_popup_title);
                ConfirmDialog dialog = new ConfirmDialog();
                dialog.setArguments(dialogArgs);
                AppUtils.showDialogInActivity(this, dialog, "EXPLAIN_LOCATION_PERMISSION_DLG");
            } else {
                // Request code 1 is the one matched in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
        } else {
            locationGranted = true;
        }
        // onPostCreate and onResume both branch on this flag.
        fromSplashScreen = getIntent().getBooleanExtra("START_FROM_SPLASHSCREEN", false);
        setContentView(R.layout.offline_activity);
        ButterKnife.bind(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        OfflineActivity.isInForeground = false;
        // Before any check was posted expirationRunnable is null, and the call removes nothing.
        handler.removeCallbacks(expirationRunnable);
        CommonUtil.dispose(connectivitySubscription, journeySubscription);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Only a splash-screen launch prepares LifecycleHub here; onResume then attaches the
        // connectivity callback to it.
        final boolean isActive = fromSplashScreen;
        if (isActive) LifecycleHub.instance.prepare();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty result, as from an interrupted request, or a refusal leaves
                // locationGranted false and re-picks no fragment.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    locationGranted = true;
                    // Bluetooth status is refreshed before showAppropriateFragment re-picks the
                    // fragment with locationGranted now true.
                    MelrivioSdkManager.Bluetooth_Mgr.refreshStatus();
                    showAppropriateFragment();
                }
                break;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        OfflineActivity.isInForeground = true;
        showAppropriateFragment();
        if (fromSplashScreen) {
            LifecycleHub.instance.attach(new OfflineConnectivityCallback(this));
        } else {
            // The null-or-disposed check avoids stacking a second subscription. Because onPause
            // disposes it, each resume normally subscribes anew.
            if (connectivitySubscription == null || connectivitySubscription.isDisposed())
                connectivitySubscription = MelrivioSdkManager.Network_Mgr.listenForConnectivityAvailable(
                available -> {
                    // The offline screen closes itself as soon as the network is reported
                    // available.
                    if (available) finish();
                });
        }
        // The scheduler is switched off on every resume, whichever connectivity path was taken.
        MelrivioSdkManager.Scheduler_Mgr.setActive(false);
    }

    public final void openMainActivity() {
        // The saved value is set to 12 only when it differs. The launch is then logged, and
        // MainActivity replaces this screen.
        if (12 != AppUtils.getSavedVersionCode()) {
            AppUtils.saveVersionCode(12);
            (new Object[1])[0] = 12;
        }

        AppUtils.trackAnalyticsEvent(
                "app",
                "launch_position",
                null);
        startActivity(new Intent(this, MainActivity.class));
        // Finishing keeps this screen out of the back stack, so back from MainActivity does not
        // return here.
        finish();
    }

    public final void showAppropriateFragment() {
        VlgJourney journey = MelrivioSdkManager.Journey_Mgr.getJourney();
        // The expiry branch needs a non-empty journey that is still ON_BOOK and has an expiry
        // time. Only the already-expired case returns early.
        if (!journey.isEmpty() && journey.getBookingExpiration() != null && journey.getStatus().equals(VlgJourney.JourneyStatus.ON_BOOK)) {
            // Seconds from now (UTC) to the expiry. For example, an expiry 90 s ahead gives 90 and
            // a check posted for 90 000 ms, while a past expiry gives 0 or less and the expired
            // fragment at once.
            int seconds = Seconds.secondsBetween(DateTime.now(DateTimeZone.UTC), journey.getBookingExpiration()).getSeconds();
            if (seconds <= 0) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.layout_offline_content, expiredBookingFragment, null);
                fragmentTransaction.commit();
                return;
            }
            // a check posted by an earlier call is replaced, so onPause can drop the one pending
            handler.removeCallbacks(expirationRunnable);
            expirationRunnable = new Runnable() {
                @Override
                public void run() {
                    final VlgJourney journey = MelrivioSdkManager.Journey_Mgr.getJourney();
                    // The journey is read again when the timer fires. If it is no longer ON_BOOK,
                    // the current fragment stays.
                    if (!journey.isEmpty() && journey.getStatus().equals(VlgJourney.JourneyStatus.ON_BOOK)) {
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.layout_offline_content, expiredBookingFragment, null);
                        fragmentTransaction.commit();
                    }
                }
            };
            // The int product stays in range for expiries up to about 24 days ahead. After
            // posting, the method falls through and still shows the booking or offline fragment
            // until the timer fires.
            handler.postDelayed(expirationRunnable, seconds * 1000);
        }

        // The Bluetooth fragments need all of these: location granted, a configuration, Bluetooth
        // enabled in its features, and BLE data on the journey. If any is missing, the generic
        // offline fragment is shown.
        if (locationGranted && configuration != null && configuration.getFeatures().getBluetooth().getEnabled()
                && !MelrivioSdkManager.Journey_Mgr.getJourney().isBleEmpty()) {
            // Bluetooth that cannot unlock, together with a journey still ON_BOOK, shows the
            // no-unlock fragment. Every other Bluetooth case gets the booking fragment.
            if (!configuration.getFeatures().getBluetooth().getCanUnlock()
                    && MelrivioSdkManager.Journey_Mgr.getJourney().getStatus().equals(VlgJourney.JourneyStatus.ON_BOOK)) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.layout_offline_content, noUnlockFragment, null);
                fragmentTransaction.commit();
            } else {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.layout_offline_content, bookingFragment, null);
                fragmentTransaction.commit();
            }
        } else {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.layout_offline_content, offlineFragment, null);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onDialogPositiveClick(Bundle b, String tag) {
        // Only the location explanation dialog is acted on. The negative and cancel callbacks
        // below do nothing, so the permission then stays unrequested.
        if (tag.equals("EXPLAIN_LOCATION_PERMISSION_DLG")) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    @Override
    public void onDialogNegativeClick(Bundle b, String tag) {

    }

    @Override
    public void onDialogCancelled(Bundle b, String tag) {

    }
}
