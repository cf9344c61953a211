package com.melrivio.carshare.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.sdk.MelrivioSdkManager;
import com.melrivio.carshare.sdk.model.vlg.VlgParking;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.map.AnalyticsTracker;
import app.map.ApiManagerTest;
import app.map.BaseActivity;
import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ParkingSheetTest {
    private BackendServer backend;

    /** The map screen's part that the sheets use: the bottom sheet in a coordinator layout. */
    public static class SheetHost extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            CoordinatorLayout root = new CoordinatorLayout(this);
            FrameLayout sheet = new FrameLayout(this);
            sheet.setId(R.id.bottom_sheet);
            CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600);
            params.setBehavior(new BottomSheetBehavior<>());
            root.addView(sheet, params);
            setContentView(root);
        }
    }

    @Before
    public void loadParis() throws Exception {
        backend = ApiManagerTest.startBackend();
        ApiManagerTest.loadParisAsGuest();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** The sheet in the map screen's bottom sheet, with the arguments that the map screen gives it. */
    private static <F extends Fragment> F show(F sheet, VlgParking parking, Bundle args) {
        SheetHost host = Robolectric.buildActivity(SheetHost.class).setup().get();
        args.putParcelable("lat_lng", new LatLng(parking.getLat(), parking.getLon()));
        args.putCharSequence("parkingId", parking.getId());
        args.putBoolean("vehicles_visible", true);
        sheet.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().replace(R.id.bottom_sheet, sheet, "bottom_parking").commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = sheet.getView().findViewById(R.id.available_vehicles_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return sheet;
    }

    @Test
    public void aParkingListsItsVehiclesByEnergyAndARowSelectsItsVehicle() {
        VlgParking bastille = MelrivioSdkManager.Parkings_Mgr.getParkingFromId("pk-bastille");
        Bundle args = new Bundle();
        args.putCharSequence("name", bastille.getName());
        args.putCharSequence("address", bastille.getAddress());
        args.putCharSequence("web_url", bastille.getDetailsUrl());
        BottomSheetParkingFragment sheet = show(new BottomSheetParkingFragment(), bastille, args);

        assertEquals("Bastille", ((TextView) sheet.getView().findViewById(android.R.id.text1)).getText().toString());
        assertEquals("2 vehicles available", sheet.availablesVehiclesHeader.getText().toString());
        assertEquals("v3", sheet.vehicleAdapter.vehicles.get(0).getId());
        assertEquals("v5", sheet.vehicleAdapter.vehicles.get(1).getId());
        sheet.vehicleListView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("v5", AnalyticsTracker.INSTANCE.currentSelection.id);

        sheet.getView().findViewById(R.id.direction).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(sheet.getActivity()).getNextStartedActivity();
        Intent directions = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(directions.getDataString().contains("daddr=48.8532,2.3692&mode=walking"));
    }

    @Test
    public void anOpenStationShowsItsSpotsAndTheVehiclesThatPassTheFilters() {
        VlgParking opera = MelrivioSdkManager.Parkings_Mgr.getParkingFromId("pk-opera");
        Bundle args = new Bundle();
        args.putString("name", opera.getName());
        args.putBoolean("isOpen", true);
        args.putInt("availableVehicles", opera.getVehicleIds().size());
        args.putInt("availableSpots", opera.getFreeSpots());
        args.putString("address", opera.getAddress());
        args.putInt("totalAvailableSpots", opera.getMaxSpots());
        args.putString("operatingHours", "00:00 - 23:59");
        BottomSheetStationFragment sheet = show(new BottomSheetStationFragment(), opera, args);

        assertEquals("Open", sheet.status.getText().toString());
        assertEquals("7", sheet.availableSpotsCount.getText().toString());
        assertEquals("8 spots in all", sheet.totalAvailableSpots.getText().toString());
        assertEquals(1, sheet.adapter.getItemCount());
        MelrivioSdkManager.VehiclesFilter_Mgr.applySeats(8);
        assertEquals(0, sheet.adapter.getItemCount());
    }
}
