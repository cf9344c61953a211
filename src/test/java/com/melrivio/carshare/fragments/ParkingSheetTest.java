/*
 * Opens the parking and station sheets the way a tap on the map does, and checks what they show.
 * tapParking waits for the parking to load, drags the map to it, waits for its marker, clicks
 * there and lays out the sheet's vehicle list so its rows exist. closeCard opens another parking
 * so the first sheet goes away. Both tests end by checking that a filter change made after closing
 * leaves the old sheet's adapter as it was. The station test turns station mode on in the shared
 * configuration and back off in a finally block.
 */
package com.melrivio.carshare.fragments;

import static com.melrivio.carshare.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.melrivio.carshare.activities.MainActivity;
import com.melrivio.carshare.activities.RunningApp;
import com.melrivio.carshare.config.BuildConfigurationUtils;
import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.sdk.MelrivioSdkManager;
import com.melrivio.carshare.sdk.model.vlg.VlgParking;

import org.junit.Test;

import app.map.AnalyticsTracker;

/** The parking and station sheets, as the map screen opens them for a tap on a parking. */
public class ParkingSheetTest extends RunningApp {

    /** The sheet that the map screen opens for a tap on the parking, once the map is dragged to it. */
    private static <F extends Fragment> F tapParking(MainActivity main, String parkingId) {
        // The parking is read only once the manager has it; drag comes before click so that its
        // marker is on the map, which the wait on markers confirms.
        waitFor(() -> MelrivioSdkManager.Parkings_Mgr.getParkingFromId(parkingId) != null);
        VlgParking parking = MelrivioSdkManager.Parkings_Mgr.getParkingFromId(parkingId);
        LatLng place = new LatLng(parking.getLat(), parking.getLon());
        map(main).mapController.mapManager.map.drag(place);
        waitFor(() -> markers(main, "PARKING").contains(parkingId));
        map(main).mapController.mapManager.map.click(place);
        // F comes from the caller's variable, so one helper serves both sheet types through an
        // unchecked cast.
        F sheet = showing(main, "bottom_parking");
        waitFor(() -> sheet.getView() != null);
        RecyclerView list = sheet.getView().findViewById(R.id.available_vehicles_list);
        // A 1000x1000 layout makes the view holders that the tests click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return sheet;
    }

    /** A tap on another parking puts its card in place of the sheet's. */
    private static void closeCard(Fragment sheet, String otherParkingId) {
        tapParking((MainActivity) sheet.getActivity(), otherParkingId);
        // The old sheet is gone once its view is null.
        waitFor(() -> sheet.getView() == null);
    }

    @Test
    public void aParkingListsItsVehiclesByEnergyAndARowSelectsItsVehicle() {
        BottomSheetParkingFragment sheet = tapParking(openMap(), "pk-bastille");

        assertEquals("Bastille", ((TextView) sheet.getView().findViewById(android.R.id.text1)).getText().toString());
        // The two vehicles are listed v3 then v5.
        assertEquals("2 vehicles available", sheet.availablesVehiclesHeader.getText().toString());
        assertEquals("v3", sheet.vehicleAdapter.vehicles.get(0).getId());
        assertEquals("v5", sheet.vehicleAdapter.vehicles.get(1).getId());
        // Directions open a chooser, and the walking route to the parking is in the intent it
        // wraps.
        sheet.getView().findViewById(R.id.direction).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(sheet.getActivity()).getNextStartedActivity();
        Intent directions = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(directions.getDataString().contains("daddr=48.8532,2.3692&mode=walking"));

        sheet.vehicleListView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("v5", AnalyticsTracker.INSTANCE.currentSelection.id);

        // once the card is closed, a filter no longer rebuilds its list
        ParkingAvailableVehiclesAdapter shown = sheet.vehicleAdapter;
        closeCard(sheet, "pk-opera");
        MelrivioSdkManager.VehiclesFilter_Mgr.applySeats(8);
        // The same adapter object means the closed sheet did not rebuild its list.
        assertSame(shown, sheet.vehicleAdapter);
    }

    @Test
    public void anOpenStationShowsItsSpotsAndTheVehiclesThatPassTheFilters() {
        // Station mode lives in the shared build configuration, so finally turns it off even when
        // an assertion fails.
        BuildConfigurationUtils.getConfiguration().getFeatures().setStationBasedEnabled(true);
        try {
            BottomSheetStationFragment sheet = tapParking(launchMain(), "pk-opera");

            assertEquals("Open", sheet.status.getText().toString());
            assertEquals("7", sheet.availableSpotsCount.getText().toString());
            assertEquals("8 spots in all", sheet.totalAvailableSpots.getText().toString());
            assertEquals(1, sheet.adapter.getItemCount());
            // No vehicle here passes a minimum of 8 seats, so the open station's list empties.
            MelrivioSdkManager.VehiclesFilter_Mgr.applySeats(8);
            assertEquals(0, sheet.adapter.getItemCount());
            ParkingAvailableVehiclesAdapter shown = sheet.adapter;
            closeCard(sheet, "pk-bastille");
            // Setting seats back to 0 after the close must not rebuild the closed sheet's adapter
            // either.
            MelrivioSdkManager.VehiclesFilter_Mgr.applySeats(0);
            assertSame(shown, sheet.adapter);
        } finally {
            BuildConfigurationUtils.getConfiguration().getFeatures().setStationBasedEnabled(false);
        }
    }
}
