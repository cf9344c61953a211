/*
 * Base for fragments that drive the activity's shared bottom-sheet view rather than their own
 * container. On attach it finds the activity's bottom_sheet view and stretches it to full height.
 * It then sets up a non-hideable BottomSheetBehavior whose collapsed height subclasses supply
 * through getPeekHeight. If that view is missing, the fragment dismisses itself instead. Views and
 * clicks are wired by ButterKnife in onViewCreated, and the direction click opens a
 * walking-directions maps link to latLng, which subclasses must set beforehand.
 */
package com.melrivio.carshare.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.ButterKnife;
import butterknife.Optional;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.melrivio.carshare.ff.helloscoot.prod.R;

import app.map.AppUtils;
import app.map.BuilderBase;
import app.map.CurrencyFormats;
import app.map.BaseActivity;

public abstract class BottomSheetFragment extends BuilderBase {
    public View sheetView;
    public BottomSheetBehavior behavior;
    public LatLng latLng;
    public View directionView;
    public View expanderView;

    /**
     * Collapsed height in pixels. setupBottomSheet caps it by a fraction of the screen height, and
     * adjustPeekHeight adds an offset to it.
     */
    public abstract int getPeekHeight();

    /**
     * Sets the peek height to getPeekHeight plus offset, without the screen cap. It does nothing
     * while detached or while behavior is still null, as after an onAttach that found no sheet
     * view.
     */
    public void adjustPeekHeight(int offset) {
        if (!isAdded()) {
            return;
        }
        if (behavior != null) {
            behavior.setPeekHeight(getPeekHeight() + offset);
        }
    }

    public void setupBottomSheet(Context context) {
        matchParentHeight();
        sheetView.setBackgroundResource(R.drawable.bottom_sheet_bg);
        behavior = BottomSheetBehavior.from(sheetView);
        behavior.setHideable(false);
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        // With base and pbase of 1 the fraction comes back unscaled. For example, 0.4 on a 2000 px
        // tall display gives 800, and with getPeekHeight returning 600 the smaller value, 600,
        // becomes the peek height.
        float peekHeightRatio = getResources().getFraction(R.fraction.vehicle_bottom_sheet_height, 1, 1);
        behavior.setPeekHeight(StrictMath.min(StrictMath.round(peekHeightRatio * size.y), getPeekHeight()));
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    public void matchParentHeight() {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) sheetView.getLayoutParams();
        params.height = CoordinatorLayout.LayoutParams.MATCH_PARENT;
        sheetView.setLayoutParams(params);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Setup needs the activity's view tree, so a non-Activity context skips it and leaves
        // sheetView and behavior null.
        if (context instanceof Activity) {
            sheetView = ((Activity) context).findViewById(R.id.bottom_sheet);
            if (sheetView == null) {
                // Without a sheet the fragment cannot be shown, so it is dismissed by its own tag.
                // This relies on the context being a BaseActivity.
                AppUtils.dismissDialogInActivity((BaseActivity) context, getTag());
                return;
            }
            setupBottomSheet(context);
        }
    }

    @Optional
    public void onDirectionClick() {
        try {
            final Intent mapsIntent = new Intent(Intent.ACTION_VIEW);
            mapsIntent.setData(CurrencyFormats.parseUri(
                    String.format("https://maps.google.com/maps?daddr=%1$s,%2$s&mode=walking", String.valueOf(latLng.getLatitude()),
                            String.valueOf(latLng.getLongitude()))));
            PackageManager packageManager = getContext().getPackageManager();
            // When zero or several apps can handle the link a chooser is shown, and when exactly
            // one can, it is launched directly.
            if (packageManager.queryIntentActivities(mapsIntent, 0).size() != 1) {
                startActivity(Intent.createChooser(mapsIntent, getString(R.string.TXT_GENERAL_CHOOSE_NAV_APP)));
            } else {
                startActivity(mapsIntent);
            }
        } catch (ActivityNotFoundException e) {
            // Ignore
        } finally {
            // Runs whether or not an app was started, so the sheet is always collapsed and the
            // navigation event logged.
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            AppUtils.trackAnalyticsEvent("ui_action", "use_navigation", null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the fields and listeners set up in BottomSheetFragment_ViewBinding, then makes the
        // root view focusable in touch mode and requests focus for it.
        ButterKnife.bind(this, view);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }
}
