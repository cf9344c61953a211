/*
 * Shows a parking card in the shared bottom sheet. Name, address and an optional details link come
 * from the fragment arguments, and when the feature is enabled the card also lists vehicles
 * available at that parking. Two SDK subscriptions feed it: state updates, held between onResume
 * and onPause, raise the peek height in the ON_BOOK state. The filtered-vehicles stream, held from
 * onViewCreated to onDestroyView, rebuilds the vehicle list on each emission. latLng for the
 * inherited directions button is read in restoreState.
 */
package com.melrivio.carshare.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.melrivio.carshare.activities.WebActivity;
import com.melrivio.carshare.config.BuildConfigurationUtils;
import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.sdk.MelrivioSdkManager;
import com.melrivio.carshare.sdk.managers.StatesMgr;
import com.melrivio.carshare.sdk.model.vlg.VlgParking;
import com.melrivio.carshare.sdk.model.vlg.VlgVehicle;
import com.melrivio.carshare.sdk.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import app.map.AnalyticsTracker;
import app.map.AppUtils;
import app.map.BuilderBase;
import io.reactivex.disposables.Disposable;
import app.map.VehicleListTouchListener;

public final class BottomSheetParkingFragment extends BottomSheetFragment implements ParkingAvailableVehiclesAdapter.VehicleClickListener {

    public View detailsUrlView;
    public View availableVehiclesView;
    public TextView availablesVehiclesHeader;
    public RecyclerView vehicleListView;
    /**
     * Kept so onPause can dispose the subscription started in onResume; each resume replaces it
     * with a new one.
     */
    public Disposable stateListener = null;
    public Disposable vehiclesListener = null;
    public ParkingAvailableVehiclesAdapter vehicleAdapter;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        AppUtils.trackAnalyticsEvent("ui_action", "parking_card_opened", null);
    }

    @Override
    public void onPause() {
        super.onPause();
        CommonUtil.dispose(stateListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Peek height is the base plus the trip offset in ON_BOOK and the base alone in any other
        // state, so leaving ON_BOOK restores the normal card height.
        stateListener = MelrivioSdkManager.States_Mgr.listenStateUpdate(se -> {
            if (se == StatesMgr.StateEnum.ON_BOOK) {
                adjustPeekHeight(getResources().getDimensionPixelOffset(R.dimen.trip_bottom_sheet_offset));
            } else {
                adjustPeekHeight(0);
            }
        });
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be present, since each lookup below reads them without a null check.
        final Bundle args = getArguments();
        // text1 receives the name argument and text2 the address, each passed through
        // AppUtils.setTextOrHide.
        for (int viewId : new int[] { android.R.id.text1, android.R.id.text2 }) {
            CharSequence text = args.getCharSequence(viewId == android.R.id.text1 ? "name" : "address");
            AppUtils.setTextOrHide((TextView) view.findViewById(viewId), text);
        }
        ButterKnife.bind(this, view);
        // Hidden by default and shown only for a non-empty web_url argument. A tap then opens
        // WebActivity with that value as the url extra.
        detailsUrlView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(args.getCharSequence("web_url", ""))) {
            detailsUrlView.setVisibility(View.VISIBLE);
            detailsUrlView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().startActivity(new Intent(getContext(), WebActivity.class)
                            .putExtra("url", args.getCharSequence("web_url", "")));
                }
            });
        }
        // The vehicle list is set up only when the feature flag is on, a parkingId is given and
        // vehicles_visible is true. Otherwise the container keeps its layout state.
        if (BuildConfigurationUtils.getConfiguration().getFeatures().getParkingAdditionalFeaturesEnabled() &&
                args.containsKey("parkingId") && args.getBoolean("vehicles_visible", false)) {
            vehiclesListener = MelrivioSdkManager.VehiclesFilter_Mgr.listenFilteredVehicles(vehicles -> {
                VlgParking parking = MelrivioSdkManager.VehiclesFilter_Mgr.applyToParking(
                        MelrivioSdkManager.Parkings_Mgr.getParkingFromId(args.getCharSequence("parkingId").toString()));
                // Each emission creates a new adapter and touch listener rather than reusing the
                // previous ones.
                vehicleListView.setHasFixedSize(true);
                vehicleAdapter = new ParkingAvailableVehiclesAdapter(getContext(), this);
                vehicleListView.setAdapter(vehicleAdapter);
                vehicleListView.setOnTouchListener(new VehicleListTouchListener(this));
                availableVehiclesView.setVisibility(View.VISIBLE);
                List<VlgVehicle> availableVehicles = new ArrayList<>();
                // Ids with no available vehicle are skipped. For example, ids a, b and c with b
                // unavailable leave two vehicles, and the header shows a count of 2.
                for (String vid : parking.getVehicleIds()) {
                    VlgVehicle vehicle = MelrivioSdkManager.Vehicles_Mgr.getAvailableVehicleFromId(vid);
                    if (vehicle != null) {
                        availableVehicles.add(vehicle);
                    }
                }
                vehicleAdapter.updateVehicles(availableVehicles);
                // The header string needs a Context, so it is not updated when the callback
                // arrives after the fragment has detached.
                if (getContext() != null && !(getActivity() == null)) {
                    availablesVehiclesHeader.setText(getContext().getString(R.string.TXT_CARDETAILS_VEHICLES_AVAILABLE,
                            availableVehicles.size()));
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // Disposed before the view is destroyed because the callback writes to views that go away
        // with the view hierarchy.
        CommonUtil.dispose(vehiclesListener);
        super.onDestroyView();
    }

    @Override
    public final int getPeekHeight() {
        return getResources().getDimensionPixelSize(R.dimen.parking_bottom_sheet_height);
    }

    @Override
    public final void restoreState(Bundle bundle) {
        if (bundle != null) {
            // Restores the location used by onDirectionClick; a null bundle leaves latLng
            // unchanged.
            latLng = bundle.getParcelable("lat_lng");
        }
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.bottom_sheet_parking;
    }

    @Override
    public void onVehicleClick(ParkingAvailableVehiclesAdapter.VehicleViewHolder holder, String vehicleId) {
        // A tap on a listed vehicle only reports its id to analytics; the sheet itself is not
        // changed.
        AnalyticsTracker.INSTANCE.selectVehicle(vehicleId);
    }

    /**
     * Adds nothing to BuilderBase.FragmentBuilder beyond binding its type parameter to this
     * builder.
     */
    public static final class Builder extends BuilderBase.FragmentBuilder<Builder> {
    }
}
