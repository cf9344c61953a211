package com.melrivio.carshare.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.sat.SATActivity;
import com.melrivio.carshare.sat.SATDatePageFragment;
import com.melrivio.carshare.sat.SATFragment;
import com.melrivio.carshare.sat.SATSummaryPageFragment;
import com.melrivio.carshare.sdk.MelrivioSdkManager;
import com.melrivio.carshare.sdk.model.vlg.VlgScheduledBooking;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import app.ParentSheet;
import app.map.ApiManagerTest;
import app.map.ConfirmDialog;

/** My scheduled trip, from the side menu, and a trip scheduled from the map. */
public class ScheduledTripTest extends RunningApp {

    private static List<VlgScheduledBooking> scheduled() {
        return ApiManagerTest.ok(MelrivioSdkManager.Api_Mgr::getAllScheduledTrips);
    }

    @Test
    public void theNextScheduledTripIsCancelledAndAnotherIsScheduledFromTheMap() {
        signIn("alice@example.com", "alice-secret");
        MainActivity main = openMap();
        main.sideMenuFragment.getView().findViewById(R.id.menu_scheduled_trip).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SATActivity.class.getName(), next.getComponent().getClassName());
        screens.add(Robolectric.buildActivity(SATActivity.class, next).setup());
        SATActivity myTrip = (SATActivity) screens.get(screens.size() - 1).get();
        SATFragment trip = (SATFragment) myTrip.getSupportFragmentManager().findFragmentById(R.id.scheduled_trip_content);
        waitFor(() -> trip.scheduleDetailsLayout.getVisibility() == View.VISIBLE && trip.scheduleLocationLbl.getText().length() > 0);
        assertTrue(trip.scheduleDateLbl.getText().toString().contains("2030"));
        assertEquals(View.GONE, trip.noResultLbl.getVisibility());

        trip.scheduledTripCancelBtn.performClick();
        ((ConfirmDialog) showing(myTrip, "schedule_trip_cancel_dlg")).dismissWithResult(ConfirmDialog.RESULT_POSITIVE);
        waitFor(() -> trip.noResultLbl.getVisibility() == View.VISIBLE && trip.scheduleATripBtn.isEnabled());
        assertEquals("CANCELLED", scheduled().get(0).getStatus().name());

        // the map picks the place, then the date and the summary steps follow
        trip.scheduleATripBtn.performClick();
        assertTrue(myTrip.isFinishing());
        View place = showing(main, "bottom_sat").getView();
        map(main).mapController.mapManager.map.moveCamera(com.mapbox.mapboxsdk.camera.CameraUpdateFactory.newLatLng(new LatLng(48.8532, 2.3692)));
        waitFor(() -> text(place, R.id.schedule_trip_address).startsWith("Place de la Bastille"));
        // a trip scheduled meanwhile elsewhere is the limit
        VlgScheduledBooking elsewhere = ApiManagerTest.ok(cb -> MelrivioSdkManager.Api_Mgr.scheduleTrip(org.joda.time.DateTime.now().plusDays(2), 48.86, 2.34, cb));
        place.findViewById(R.id.schedule_trip_confirm).performClick();
        ConfirmDialog limit = showing(main, "schedule_trip_dlg");
        assertEquals(R.string.SAT_myTrips_upcoming_inTriplimitation_text, limit.getArguments().getInt("message_id"));
        limit.dismissWithResult(ConfirmDialog.RESULT_POSITIVE);
        ApiManagerTest.<Void>ok(cb -> MelrivioSdkManager.Api_Mgr.cancelScheduledTrip(elsewhere.getId(), cb));
        place.findViewById(R.id.schedule_trip_confirm).performClick();
        ParentSheet steps = showing(main, "sat_steps");
        waitFor(() -> steps.getChildFragmentManager().findFragmentById(R.id.sat_steps) instanceof SATDatePageFragment
                && steps.getChildFragmentManager().findFragmentById(R.id.sat_steps).getView() != null);
        steps.getView().findViewById(R.id.scheduledTripConfirmDateBtn).performClick();
        waitFor(() -> steps.getChildFragmentManager().findFragmentById(R.id.sat_steps) instanceof SATSummaryPageFragment
                && steps.getChildFragmentManager().findFragmentById(R.id.sat_steps).getView() != null);
        steps.getView().findViewById(R.id.scheduledTripConfirmSummaryBtn).performClick();
        waitFor(() -> !steps.isAdded());
        VlgScheduledBooking created = scheduled().get(2);
        assertEquals("PENDING", created.getStatus().name());
        assertEquals(48.8532, created.getLatitude(), 1e-4);
    }
}
