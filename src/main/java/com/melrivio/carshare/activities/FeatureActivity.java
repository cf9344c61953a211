/*
 * Hosts a single fragment chosen by the integer extra "feature_type". onCreate picks a
 * DamageReportFragment for 3216 and a plain Fragment otherwise, then passes it the launching
 * intent's extras and places it in feature_content. The chosen fragment stays in contentFragment,
 * so onBackPressed can route back to it. onStart sets the recents task label and colour on
 * Lollipop and later.
 */
package com.melrivio.carshare.activities;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.melrivio.carshare.damage.DamageReportFragment;
import com.melrivio.carshare.ff.helloscoot.prod.R;

import app.map.AppUtils;
import app.map.BaseActivity;
import app.map.BaseFragment;

public class FeatureActivity extends BaseActivity {

    /**
     * Set once in onCreate. onBackPressed reads it to decide whether the default back behaviour or
     * the fragment handles back.
     */
    public Fragment contentFragment;

    @Override
    public void onBackPressed() {
        // A plain fragment gets the default back behaviour; a BaseFragment (the damage report) handles back itself
        // through handleBackPress.
        if (contentFragment != null && !(contentFragment instanceof BaseFragment))
            super.onBackPressed();
        else
            ((DamageReportFragment) contentFragment).handleBackPress();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feature_activity);
        ButterKnife.bind(this);
        // A missing extra reads as 0, which falls to the default branch and shows an empty plain
        // Fragment.
        final int featureType = getIntent().getIntExtra("feature_type", 0);
        switch (featureType) {
            // damage report feature
            case 3216:
                contentFragment = new DamageReportFragment();
                break;
            default:
                contentFragment = new Fragment();
        }
        // The fragment receives every extra of the launching intent, feature_type included, as its
        // arguments.
        contentFragment.setArguments(getIntent().getExtras());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.feature_content, contentFragment);
        transaction.commit();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onStart() {
        super.onStart();
        // @TargetApi only silences lint, so this runtime check is what keeps the Lollipop-only
        // setTaskDescription off older devices.
        if (AppUtils.isApiLevelAtLeast(Build.VERSION_CODES.LOLLIPOP))
            setTaskDescription(new ActivityManager.TaskDescription(getString(R.string.app_name), null, ContextCompat.getColor(this, R.color.colorPrimaryDark)));
    }
}
