/*
 * Hosts the filter sections in a bottom sheet stretched to the full display height. It creates one
 * child fragment per filter name in the build configuration and tags each child with that name.
 * The children push their changes to the SDK filter manager as soon as they happen; closing writes
 * draftFilters back, while reset clears each child and takes a new snapshot. While the sheet is
 * started, two SDK streams keep the apply button's text in step with the active filter count and
 * the matching vehicle count.
 */
package com.melrivio.carshare.filters;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.melrivio.carshare.config.BuildConfigurationUtils;
import com.melrivio.carshare.sdk.MelrivioSdkManager;
import com.melrivio.carshare.sdk.model.vlg.VlgFilter;
import com.melrivio.carshare.sdk.utils.CommonUtil;

import androidx.fragment.app.FragmentTransaction;

import app.map.Resettable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class FiltersFragment extends BottomSheetDialogFragment {

    public AppCompatButton applyButton;

    public Disposable filteredVehiclesSubscription;
    public Disposable activeFiltersSubscription;

    /**
     * Taken when the fragment is constructed, before any child edits, so it holds the filter the
     * sheet opened with.
     */
    public VlgFilter draftFilters = MelrivioSdkManager.VehiclesFilter_Mgr.getSelectedFilters().clone();
    /**
     * -1 means no count has arrived yet. It differs from 0, so an update that only carries a
     * vehicle count shows the with-count text.
     */
    public Integer activeFiltersNumber = -1;
    public Integer filteredVehiclesCount = 0;

    public void onCloseClick() {
        // Restores the opening filter, or the one taken at the last reset, which discards the live
        // edits made since then.
        MelrivioSdkManager.VehiclesFilter_Mgr.setSelectedFilters(draftFilters);
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(
                savedInstanceState);

        // Runs on show, once the dialog's content, including the bottom-sheet container, is in
        // place.
        dialog.setOnShowListener(dialogInterface -> {
            BottomSheetDialog d = (BottomSheetDialog) dialogInterface;

            FrameLayout bottomSheet = (FrameLayout) d.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);

            ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int maxHeight = metrics.heightPixels;
            if (layoutParams != null) {
                layoutParams.height = maxHeight;
            }
            bottomSheet.setLayoutParams(layoutParams);
            // Opens the sheet at its full set height instead of a partial peek.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        });

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(com.melrivio.carshare.ff.helloscoot.prod.R.layout.filter_activity, container, false);
        ButterKnife.bind(this, v);

        // Layouts without the container get no child filters, so onResetClick later finds none to
        // reset; filters restored with the sheet are kept.
        if (null == v.findViewById(com.melrivio.carshare.ff.helloscoot.prod.R.id.filter_fragment_container)
                || !getChildFragmentManager().getFragments().isEmpty()) {
            return v;
        }
        FragmentTransaction childFragmentTransaction = getChildFragmentManager().beginTransaction();
        // Fragments are added in configuration order, and each is tagged with its configured name,
        // which onResetClick uses to find it again.
        for(String filter : BuildConfigurationUtils.getConfiguration().getUi().getFilters()) {
            Fragment filterFragment;
            switch (filter) {
                case "energyLevel":
                    filterFragment = new FilterEnergyLevelFragment();
                    break;
                case "numberOfSeats":
                    filterFragment = new FilterSeatFragment();
                    break;
                case "models":
                    filterFragment = new FilterModelFragment();
                    break;
                case "options":
                    filterFragment = new FilterOptionFragment();
                    break;
                case "energyType":
                    filterFragment = new FilterEnergyTypeFragment();
                    break;
                default:
                    // unknown filter names are skipped
                    (new Object[1])[0] = filter;
                    continue;
            }
            childFragmentTransaction.add(com.melrivio.carshare.ff.helloscoot.prod.R.id.filter_fragment_container, filterFragment, filter);
        }
        childFragmentTransaction.commit();
        return v;
    }

    public void onResetClick() {
        for(String filter : BuildConfigurationUtils.getConfiguration().getUi().getFilters()) {
            // The cast assumes each tagged child is Resettable; a name with no child gives null
            // and is skipped.
            Resettable fragment = (Resettable) getChildFragmentManager().findFragmentByTag(filter);
            if (null != fragment) {
                fragment.reset();
            }
        }
        // After reset the SDK holds the cleared selection, so a later close keeps that selection
        // instead of restoring the opening one.
        draftFilters = MelrivioSdkManager.VehiclesFilter_Mgr.getSelectedFilters().clone();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The subscriptions live from onStart to onStop, and each event rewrites the button text
        // from the latest values of both.
        activeFiltersSubscription = MelrivioSdkManager.VehiclesFilter_Mgr.listenActiveFiltersNumber(new Consumer<Integer>() {
            @Override
            public void accept(Integer number) throws Exception {
                activeFiltersNumber = number;
                updateApplyButton(FiltersFragment.this);
            }
        });
        filteredVehiclesSubscription = MelrivioSdkManager.VehiclesFilter_Mgr.listenFilteredVehiclesCount(new Consumer<Integer>() {
            @Override
            public void accept(Integer count) throws Exception {
                filteredVehiclesCount = count;
                updateApplyButton(FiltersFragment.this);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Both streams are released, so no update reaches the button after the sheet stops.
        CommonUtil.dispose(filteredVehiclesSubscription, activeFiltersSubscription);
    }

    /**
     * Example: 0 active filters gives the plain apply label; 2 active filters with 14 matching
     * vehicles put 14 into the with-filters label.
     */
    public static void updateApplyButton(FiltersFragment f) {
        if (f.activeFiltersNumber == 0) {
            f.applyButton.setText(com.melrivio.carshare.ff.helloscoot.prod.R.string.TXT_FILTERS_APPLY_BUTTON);
        } else {
            f.applyButton.setText(
                    f.getString(com.melrivio.carshare.ff.helloscoot.prod.R.string.TXT_FILTERS_APPLY_BUTTON_WITH_FILTERS, f.filteredVehiclesCount));
        }
    }
}
