/*
 * Ties the sheet to the hosted map. On view creation it registers as the map controller's sheet
 * listener. It then looks up the address of the camera target, once right away and again after
 * each camera stop, and shows the first geocode result whenever the status is "Ok". Confirm hands
 * the camera target and the map fragment to a ScheduleTripCallback, which fetches all scheduled
 * trips. Teardown disposes the address subscription and unregisters the listener.
 */
package com.melrivio.carshare.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.melrivio.carshare.activities.MainActivity;
import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.map.MapFragment;
import com.melrivio.carshare.sdk.MelrivioSdkManager;
import com.melrivio.carshare.ui.LockableBottomSheetBehaviour;

import app.map.BuilderBase;
import app.map.GeocodeResponse;
import app.map.GeocodeStore;
import app.map.MapController;
import app.map.ScheduleTripCallback;
import io.reactivex.disposables.Disposable;

/**
 * The first step of scheduling a trip, in the main screen's bottom sheet: the user moves the map to
 * where the trip starts, sees its address, and confirms it; a tap on the map closes the expanded
 * sheet.
 */
public class BottomSheetScheduleTripFragment extends Fragment implements MapController.BottomSheetListener {
    public static class Builder extends BuilderBase.Builder<Builder> {
    }

    public BottomSheetBehavior bottomSheetBehavior;
    public MapController mapController;
    public TextView addressView;
    public Disposable addressSubscription;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_schedule_trip, container, false);
        addressView = view.findViewById(R.id.schedule_trip_address);
        view.findViewById(R.id.schedule_trip_exit).setOnClickListener(v -> closeSheet());
        view.findViewById(R.id.schedule_trip_confirm).setOnClickListener(v -> {
            MapFragment map = (MapFragment) MainActivity.fragmentManager.findFragmentById(R.id.hosted_content);
            // The start point is the camera target at the moment of the tap, not the point whose
            // address is shown. The two agree only once the last lookup has answered.
            MelrivioSdkManager.Api_Mgr.getAllScheduledTrips(new ScheduleTripCallback(map, mapController.mapManager.getCameraPosition().target));
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bottomSheetBehavior = MainActivity.bottomSheetBehavior;
        // the sheet stays while nothing is selected on the map, as the trip's sheet does
        if (bottomSheetBehavior instanceof LockableBottomSheetBehaviour) ((LockableBottomSheetBehaviour) bottomSheetBehavior).setLocked(true);
        Fragment hosted = MainActivity.fragmentManager.findFragmentById(R.id.hosted_content);
        if (hosted instanceof MapFragment) {
            mapController = ((MapFragment) hosted).mapController;
            mapController.sheetListener = this;
            // Each camera stop geocodes the new target. The immediate lookup on the next line
            // fills the address before the user's first move.
            mapController.mapManager.setCameraIdleListener(() -> GeocodeStore.instance.lookup(mapController.mapManager.getCameraPosition().target));
            GeocodeStore.instance.lookup(mapController.mapManager.getCameraPosition().target);
        }
        addressSubscription = GeocodeStore.instance.listen(response -> {
            GeocodeResponse answer = (GeocodeResponse) response;
            // Only the first result is used, and any other status clears the text.
            // GeocodeStore.instance is shared, so answers to lookups made elsewhere, such as
            // MapFragment.centerOn, also show here.
            addressView.setText("Ok".equals(answer.status) ? answer.results.get(0).address : null);
        });
    }

    @Override
    public void onDestroyView() {
        addressSubscription.dispose();
        // The listener is cleared only while it is still this sheet. That way a newer sheet that
        // has registered since keeps its registration.
        if (mapController != null && mapController.sheetListener == this) mapController.sheetListener = null;
        super.onDestroyView();
    }

    /** Leaves the scheduling: the sheet goes and the map gets its controls back. */
    public void closeSheet() {
        MainActivity.hideBottomSheet();
    }
}
