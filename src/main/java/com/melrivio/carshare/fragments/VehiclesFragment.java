/*
 * Shows the filtered vehicles in a vertical RecyclerView, subscribed only between onStart and
 * onStop. Each emission is copied into a new ArrayList before it reaches the adapter. A row tap
 * passes the vehicle id to the analytics tracker's selectVehicle and closes the sheet.
 */
package com.melrivio.carshare.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.sdk.MelrivioSdkManager;

import java.util.ArrayList;

import app.map.AnalyticsTracker;
import io.reactivex.disposables.Disposable;

/** The list of the city's free vehicles that pass the filters; a row's tap selects its vehicle on the map. */
public class VehiclesFragment extends BottomSheetDialogFragment {
    public ParkingAvailableVehiclesAdapter adapter;
    public Disposable vehiclesSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vehicles_fragment, container, false);
        RecyclerView list = view.findViewById(R.id.vehicles_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ParkingAvailableVehiclesAdapter(getContext(), (holder, vehicleId) -> {
            AnalyticsTracker.INSTANCE.selectVehicle(vehicleId);
            dismiss();
        });
        list.setAdapter(adapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribing in onStart comes after the adapter was built in onCreateView, so every
        // update finds an adapter. The copy gives the adapter a list object separate from the one
        // the filter emitted.
        vehiclesSubscription = MelrivioSdkManager.VehiclesFilter_Mgr.listenFilteredVehicles(vehicles -> adapter.updateVehicles(new ArrayList<>(vehicles)));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disposed on stop so a sheet that is not visible gets no updates. The next start
        // subscribes again.
        vehiclesSubscription.dispose();
    }
}
