/*
 * Shows one station in a bottom sheet. onViewCreated fills the card from the fragment arguments.
 * For an open station with vehicles_visible and a parkingId, it also subscribes to the
 * filtered-vehicle stream and rebuilds the vehicle list on each emission. getFilteredVehicles
 * resolves the parking from parkingId, applies the current vehicle filter and keeps only ids that
 * map to an available vehicle; refreshAvailability reuses it and rewrites the counts. The state
 * subscription runs from onResume to onPause, while the vehicles subscription lasts until
 * onDestroyView.
 */
package com.melrivio.carshare.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.sdk.MelrivioSdkManager;
import com.melrivio.carshare.sdk.managers.StatesMgr;
import com.melrivio.carshare.sdk.model.vlg.VlgParking;
import com.melrivio.carshare.sdk.model.vlg.VlgVehicle;
import com.melrivio.carshare.sdk.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import app.map.AnalyticsTracker;
import app.map.BuilderBase;
import io.reactivex.disposables.Disposable;
import app.map.AppUtils;

/**
 * Passes itself to each adapter it creates as the click listener, so vehicle taps in the list come
 * back to onVehicleClick.
 */
public final class BottomSheetStationFragment extends BottomSheetFragment implements ParkingAvailableVehiclesAdapter.VehicleClickListener {

    /**
     * Left null until ButterKnife.bind in onViewCreated assigns them through
     * BottomSheetStationFragment_ViewBinding.
     */
    public TextView name, status, availableVehiclesCount, availableSpotsCount, stationAddress, totalAvailableSpots, operatingHours;

    public View statusDot;

    public RecyclerView vehicleListView;
    public ParkingAvailableVehiclesAdapter adapter;

    /**
     * Set only in onViewCreated when the vehicle list is enabled; getFilteredVehicles and
     * refreshAvailability both look the parking up with it.
     */
    public String parkingId;
    /**
     * Created in onResume and disposed in onPause, so each resume starts a fresh subscription.
     */
    public Disposable stateSubscription = null;
    public Disposable vehiclesSubscription = null;

    @Override
    public void onVehicleClick(ParkingAvailableVehiclesAdapter.VehicleViewHolder vehicle, String vehicleType) {
        // A tap only reports the vehicle type to analytics; the card itself does not change.
        AnalyticsTracker.INSTANCE.selectVehicle(vehicleType);
    }

    public static final class Factory extends BuilderBase.Builder<Factory> {}

    @Override
    public final int getLayoutResId() {
        return R.layout.bottom_sheet_station;
    }

    @Override
    public final void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.latLng = savedInstanceState.getParcelable("lat_lng");
        }
    }

    @Override
    public final int getPeekHeight() {
        return getResources().getDimensionPixelSize(R.dimen.station_bottom_sheet_height);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        AppUtils.trackAnalyticsEvent("ui_action", "parking_card_opened", null);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before any view is touched below, because the bound fields are null until this
        // call.
        ButterKnife.bind(this, view);

        Bundle args = getArguments();
        // Without arguments the views keep their layout defaults and no vehicle subscription is
        // made.
        if (args == null) {
            return;
        }

        name.setText(args.getString("name"));
        // isOpen selects the status text, its colour and the dot background together, and it also
        // gates the vehicle list below.
        if (args.getBoolean("isOpen")) {
            status.setText(R.string.Station_status_open);
            status.setTextColor(getResources().getColor(R.color.station_open_color));
            statusDot.setBackgroundResource(R.drawable.station_status_open_dot);
        } else {
            status.setText(R.string.Station_status_closed);
            status.setTextColor(getResources().getColor(R.color.station_closed_color));
            statusDot.setBackgroundResource(R.drawable.station_status_closed_dot);
        }

        availableVehiclesCount.setText(String.valueOf(args.getInt("availableVehicles")));
        availableSpotsCount.setText(String.valueOf(args.getInt("availableSpots")));
        stationAddress.setText(args.getString("address"));
        totalAvailableSpots.setText(getResources().getString(R.string.Station_total_spots, args.getInt("totalAvailableSpots")));
        latLng = args.getParcelable("lat_lng");
        operatingHours.setText(args.getString("operatingHours"));

        // The containsKey check matters because getCharSequence returns null for a missing key,
        // and toString on it would throw.
        if (args.containsKey("parkingId") && args.getBoolean("vehicles_visible", false) && args.getBoolean("isOpen")) {
            this.parkingId = args.getCharSequence("parkingId").toString();
            // Each emission calls setupVehicleList, which creates and attaches a new adapter, then
            // refills it through getFilteredVehicles.
            vehiclesSubscription = MelrivioSdkManager.VehiclesFilter_Mgr.listenFilteredVehicles(vehicles -> {
                setupVehicleList();
                vehicleListView.setVisibility(View.VISIBLE);
                adapter.updateVehicles(getFilteredVehicles());
            });
        } else {
            vehicleListView.setVisibility(View.GONE);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void setupVehicleList() {
        vehicleListView.setHasFixedSize(true);
        adapter = new ParkingAvailableVehiclesAdapter(getContext(), this, R.layout.vehicle_station_list_item);
        vehicleListView.setAdapter(adapter);

        // The list's grandparent is cast to NestedScrollView, so the layout must keep that nesting
        // or the cast throws a ClassCastException.
        vehicleListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Disable the parent's nested scrolling while the list is being dragged
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        ((NestedScrollView) view.getParent().getParent()).setNestedScrollingEnabled(false);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        ((NestedScrollView) view.getParent().getParent()).setNestedScrollingEnabled(true);
                        break;
                }
                // The event is handed to the list's own onTouchEvent and then consumed by
                // returning true, so the list still scrolls while the parent is locked.
                view.onTouchEvent(motionEvent);
                return true;
            }
        });
    }

    /**
     * Example: the parking lists ids a, b and c, and the filter keeps a and c. If c is not an
     * available vehicle, the result is [a].
     */
    public final List<VlgVehicle> getFilteredVehicles() {
        List<VlgVehicle> result = new ArrayList<>();
        VlgParking parking = MelrivioSdkManager.Parkings_Mgr.getParkingFromId(parkingId);
        VlgParking filteredParking = MelrivioSdkManager.VehiclesFilter_Mgr.applyToParking(parking);
        List<String> melrivioVehicles = filteredParking.getVehicleIds();
        for (String vehicleId : melrivioVehicles) {
            VlgVehicle vehicle = MelrivioSdkManager.Vehicles_Mgr.getAvailableVehicleFromId(vehicleId);
            if (vehicle != null) {
                result.add(vehicle);
            }
        }
        return result;
    }

    public void refreshAvailability() {
        VlgParking parking = MelrivioSdkManager.Parkings_Mgr.getParkingFromId(parkingId);
        // The count is taken from the unfiltered parking, so it can be larger than the list. With
        // 5 ids of which 2 pass the filter, the card shows 5 but the list shows 2.
        availableVehiclesCount.setText(String.valueOf(parking.getVehicleIds().size()));
        availableSpotsCount.setText(String.valueOf(parking.getFreeSpots()));

        // The adapter is created lazily here, since it exists only after the first vehicle
        // emission.
        if (adapter == null) {
            setupVehicleList();
        }

        adapter.updateVehicles(getFilteredVehicles());
    }

    @Override
    public void onResume() {
        super.onResume();
        stateSubscription = MelrivioSdkManager.States_Mgr.listenStateUpdate(state -> {
            // In the ON_BOOK state the peek height is adjusted by the trip offset; any other state
            // resets the adjustment to 0.
            if (state == StatesMgr.StateEnum.ON_BOOK) {
                adjustPeekHeight(getResources().getDimensionPixelOffset(R.dimen.trip_bottom_sheet_offset));
            } else {
                adjustPeekHeight(0);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        CommonUtil.dispose(stateSubscription);
    }

    @Override
    public void onDestroyView() {
        // Ends the vehicles subscription in step with the views its callback updates.
        CommonUtil.dispose(vehiclesSubscription);
        super.onDestroyView();
    }
}
