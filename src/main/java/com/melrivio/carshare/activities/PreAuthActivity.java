/*
 * Shows the progress of a pre-authorisation through three view groups: a loader while waiting,
 * then a failure or a success state. An intent carrying "status_success" shows success at once.
 * Otherwise onResume turns the scheduler on and listens for journey updates through
 * PreAuthJourneyListener, and the static showFailureState and showSuccessState switch to a final
 * state. The dismiss button's activated flag marks that final state: it allows dismissal and stops
 * onResume from restarting the listener.
 */
package com.melrivio.carshare.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.Group;

import butterknife.ButterKnife;

import com.melrivio.carshare.sdk.utils.CommonUtil;
import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.sdk.MelrivioSdkManager;

import app.map.BaseActivity;
import app.map.PreAuthJourneyListener;

import io.reactivex.disposables.Disposable;

public class PreAuthActivity extends BaseActivity {

    public Group loaderGroup;

    public Group failureGroup;

    public Group successGroup;

    public View dismissButton;

    public Disposable journeyListener = null;
    public String preAuthStatus = null;

    @Override
    public void onBackPressed() {
       // no-op
    }

    /**
     * Undoes what onResume starts. It is called from onPause and from both final states.
     */
    public final void releaseResources() {
        MelrivioSdkManager.Scheduler_Mgr.setActive(false);
        CommonUtil.dispose(journeyListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_auth);
        ButterKnife.bind(this);
        if (getIntent().hasExtra("pre_auth_status"))
            preAuthStatus = getIntent().getStringExtra("pre_auth_status");
        // Only the exact value status_success picks the success layout. A missing extra leaves
        // preAuthStatus null and shows the loader.
        if(!TextUtils.isEmpty(preAuthStatus) && TextUtils.equals(preAuthStatus, "status_success"))
            applySuccessLayout();
        else {
            loaderGroup.setVisibility(View.VISIBLE);
            failureGroup.setVisibility(View.INVISIBLE);
            successGroup.setVisibility(View.INVISIBLE);
            // Deactivated and dimmed to 0.2 alpha, the button still receives taps, but
            // onDismissClick ignores them.
            dismissButton.setActivated(false);
            dismissButton.setAlpha(0.2f);
        }
    }

    public void onDismissClick() {
        // The activated flag, not the enabled state, decides whether a tap closes the screen.
        if (dismissButton.isActivated()) finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseResources();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The scheduler and listener are restarted on every resume until a final state is shown.
        // This is paired with releaseResources in onPause.
        if (dismissButton.isActivated()) return;
        MelrivioSdkManager.Scheduler_Mgr.setActive(true);
        journeyListener = MelrivioSdkManager.Journey_Mgr.listenJourneyUpdate(new PreAuthJourneyListener(this));
    }

    public static void showFailureState(PreAuthActivity activity) {
        // The listener and scheduler are stopped first; then the failure group alone is shown and
        // the button is activated at full opacity.
        activity.releaseResources();
        activity.loaderGroup.setVisibility(View.INVISIBLE);
        activity.failureGroup.setVisibility(View.VISIBLE);
        activity.successGroup.setVisibility(View.INVISIBLE);
        activity.dismissButton.setActivated(true);
        activity.dismissButton.setAlpha(1.0f);
        // a group shows its views at the next layout of its ConstraintLayout
        activity.failureGroup.requestLayout();
    }

    public static void showSuccessState(PreAuthActivity activity) {
        activity.applySuccessLayout();
    }

    /**
     * Also reached from onCreate before onResume. The activated button then keeps onResume from
     * starting the listener.
     */
    public final void applySuccessLayout() {
        releaseResources();
        loaderGroup.setVisibility(View.INVISIBLE);
        failureGroup.setVisibility(View.INVISIBLE);
        successGroup.setVisibility(View.VISIBLE);
        dismissButton.setActivated(true);
        dismissButton.setAlpha(1.0f);
        successGroup.requestLayout();
    }
}
