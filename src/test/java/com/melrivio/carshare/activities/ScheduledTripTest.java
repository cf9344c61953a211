/*
 * Exercises scheduled trips against the server. Alice's upcoming trip is cancelled from the side
 * menu's screen, then the map picks a place, and the date and summary steps follow.
 * placeSheetAfterCancelling is shared by both tests and leaves the map showing the place sheet at
 * Place de la Bastille, and scheduled reads the server's list back for the assertions. One test
 * checks, on a 393 by 851 dp screen, that each confirm button lies inside the window before
 * tapping it. The other covers the limit dialog, a refused early date, and the fees and stored
 * values of a new trip.
 */
package com.melrivio.carshare.activities;

import static com.melrivio.carshare.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.melrivio.carshare.Phone;
import com.melrivio.carshare.calendar.DateTimePickerFrag;
import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.sat.SATActivity;
import com.melrivio.carshare.sat.SATDatePageFragment;
import com.melrivio.carshare.sat.SATFragment;
import com.melrivio.carshare.sat.SATSummaryPageFragment;
import com.melrivio.carshare.sdk.MelrivioSdkManager;
import com.melrivio.carshare.sdk.model.vlg.VlgScheduledBooking;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

import app.ParentSheet;
import app.map.ApiManagerTest;
import app.map.ConfirmDialog;

/** My scheduled trip, from the side menu, and a trip scheduled from the map. */
public class ScheduledTripTest extends RunningApp {

    /**
     * Tests index into this list, so they rely on the order in which the server returns trips.
     */
    private static List<VlgScheduledBooking> scheduled() {
        return ApiManagerTest.ok(MelrivioSdkManager.Api_Mgr::getAllScheduledTrips);
    }

    /**
     * Alice's next scheduled trip, cancelled in My trips, which covers the map as the phone shows
     * it; its "Schedule a trip" brings the map back with the place sheet.
     */
    private View placeSheetAfterCancelling(MainActivity main) {
        // The menu item starts SATActivity. Its intent is read from main and opened with cover, so
        // the map is stopped beneath it.
        main.sideMenuFragment.getView().findViewById(R.id.menu_scheduled_trip).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SATActivity.class.getName(), next.getComponent().getClassName());
        SATActivity myTrip = cover(SATActivity.class, next);
        SATFragment trip = (SATFragment) myTrip.getSupportFragmentManager().findFragmentById(R.id.scheduled_trip_content);
        // The visible details and a non-empty location label show that the upcoming trip has
        // loaded.
        waitFor(() -> trip.scheduleDetailsLayout.getVisibility() == View.VISIBLE && trip.scheduleLocationLbl.getText().length() > 0);
        // The test expects Alice's upcoming trip to fall in 2030.
        assertTrue(trip.scheduleDateLbl.getText().toString().contains("2030"));
        assertEquals(View.GONE, trip.noResultLbl.getVisibility());

        trip.scheduledTripCancelBtn.performClick();
        ((ConfirmDialog) showing(myTrip, "schedule_trip_cancel_dlg")).dismissWithResult(ConfirmDialog.RESULT_POSITIVE);
        // An enabled Schedule button with the no-result label visible means the cancellation came
        // back. The server must then report the first trip as CANCELLED.
        waitFor(() -> trip.noResultLbl.getVisibility() == View.VISIBLE && trip.scheduleATripBtn.isEnabled());
        assertEquals("CANCELLED", scheduled().get(0).getStatus().name());

        // the map picks the place, then the date and the summary steps follow
        trip.scheduleATripBtn.performClick();
        // Schedule a trip finishes My trips, and uncover destroys it and restarts the map, which
        // must show the bottom_sat sheet.
        assertTrue(myTrip.isFinishing());
        uncover();
        View place = showing(main, "bottom_sat").getView();
        // The sheet's address follows the camera, so centring on these coordinates must yield an
        // address that starts with Place de la Bastille.
        map(main).mapController.mapManager.map.moveCamera(com.mapbox.mapboxsdk.camera.CameraUpdateFactory.newLatLng(new LatLng(48.8532, 2.3692)));
        waitFor(() -> text(place, R.id.schedule_trip_address).startsWith("Place de la Bastille"));
        return place;
    }

    /** A finger's tap on a view, once it is laid out, which must lie within its window's screen. */
    private static void fingerTap(View view) {
        // A height of zero means the view is not laid out yet, so its position would mean nothing.
        waitFor(() -> view.getHeight() > 0);
        int[] at = new int[2];
        // The top must not lie above the window and the bottom must not pass the root's height.
        // For example, top 780 with height 56 needs a root at least 836 pixels tall.
        view.getLocationInWindow(at);
        assertTrue(view.getResources().getResourceEntryName(view.getId()) + " lies within the screen",
                at[1] >= 0 && at[1] + view.getHeight() <= view.getRootView().getHeight());
        Phone.tap(view);
    }

    /**
     * The qualifiers fix the screen at 393 by 851 dp, so the on-screen checks hold at that size.
     */
    @Test
    @Config(qualifiers = "w393dp-h851dp")
    public void thePlaceSheetAndTheStepsShowTheirButtonsOnTheScreen() {
        signIn("alice@example.com", "alice-secret");
        MainActivity main = openMap();
        fingerTap(placeSheetAfterCancelling(main).findViewById(R.id.schedule_trip_confirm));
        ParentSheet steps = showing(main, "sat_steps");
        waitFor(() -> steps.getChildFragmentManager().findFragmentById(R.id.sat_steps) instanceof SATDatePageFragment);
        // the date step opens at the earliest allowed time
        fingerTap(steps.getView().findViewById(R.id.scheduledTripConfirmDateBtn));
        waitFor(() -> steps.getChildFragmentManager().findFragmentById(R.id.sat_steps) instanceof SATSummaryPageFragment
                && steps.getChildFragmentManager().findFragmentById(R.id.sat_steps).getView() != null);
        fingerTap(steps.getView().findViewById(R.id.scheduledTripConfirmSummaryBtn));
        // Confirming the summary must remove the steps sheet.
        waitFor(() -> !steps.isAdded());
    }

    @Test
    public void theNextScheduledTripIsCancelledAndAnotherIsScheduledFromTheMap() {
        signIn("alice@example.com", "alice-secret");
        MainActivity main = openMap();
        View place = placeSheetAfterCancelling(main);
        // a trip scheduled meanwhile elsewhere is the limit
        VlgScheduledBooking elsewhere = ApiManagerTest.ok(cb -> MelrivioSdkManager.Api_Mgr.scheduleTrip(org.joda.time.DateTime.now().plusDays(2), 48.86, 2.34, cb));
        place.findViewById(R.id.schedule_trip_confirm).performClick();
        ConfirmDialog limit = showing(main, "schedule_trip_dlg");
        // The dialog's message_id argument identifies which warning it shows.
        assertEquals(R.string.SAT_myTrips_upcoming_inTriplimitation_text, limit.getArguments().getInt("message_id"));
        limit.dismissWithResult(ConfirmDialog.RESULT_POSITIVE);
        // Cancelling that trip lifts the limit, so the second confirm opens the steps.
        ApiManagerTest.<Void>ok(cb -> MelrivioSdkManager.Api_Mgr.cancelScheduledTrip(elsewhere.getId(), cb));
        place.findViewById(R.id.schedule_trip_confirm).performClick();
        ParentSheet steps = showing(main, "sat_steps");
        waitFor(() -> steps.getChildFragmentManager().findFragmentById(R.id.sat_steps) instanceof SATDatePageFragment
                && steps.getChildFragmentManager().findFragmentById(R.id.sat_steps).getView() != null);
        // a date sooner than the minimum is refused, and a later one in the minute steps goes on
        SATDatePageFragment date = (SATDatePageFragment) steps.getChildFragmentManager().findFragmentById(R.id.sat_steps);
        pick(date.dateTimePicker, DateTime.now());
        steps.getView().findViewById(R.id.scheduledTripConfirmDateBtn).performClick();
        // Idling runs the posted work first, so the check that the date page stays is not made too
        // early.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(steps.getChildFragmentManager().findFragmentById(R.id.sat_steps) instanceof SATDatePageFragment);
        // Tomorrow at 9:45 falls on a quarter hour, so pick sets it exactly and the stored start
        // can match it to the millisecond.
        DateTime later = DateTime.now().plusDays(1).withTime(9, 45, 0, 0);
        pick(date.dateTimePicker, later);
        steps.getView().findViewById(R.id.scheduledTripConfirmDateBtn).performClick();
        waitFor(() -> steps.getChildFragmentManager().findFragmentById(R.id.sat_steps) instanceof SATSummaryPageFragment
                && steps.getChildFragmentManager().findFragmentById(R.id.sat_steps).getView() != null);
        SATSummaryPageFragment summary = (SATSummaryPageFragment) steps.getChildFragmentManager().findFragmentById(R.id.sat_steps);
        // The summary must show a 2.00 fee and a 5.00 late-cancellation fee.
        assertTrue(summary.summaryFragment.scheduleFeeTxt.getText().toString().contains("2.00"));
        assertTrue(summary.summaryFragment.scheduleLateCancellationFeeTxt.getText().toString().contains("5.00"));
        steps.getView().findViewById(R.id.scheduledTripConfirmSummaryBtn).performClick();
        waitFor(() -> !steps.isAdded());
        // Index 2 is taken as the new trip, after the trip cancelled earlier and the one scheduled
        // elsewhere.
        VlgScheduledBooking created = scheduled().get(2);
        assertEquals("PENDING", created.getStatus().name());
        // The latitude comes from the camera move to 48.8532 and is compared within 1e-4.
        assertEquals(48.8532, created.getLatitude(), 1e-4);
        assertEquals(later.getMillis(), created.getStartDate().getMillis());
    }

    private static void pick(DateTimePickerFrag picker, DateTime date) {
        // Joda months run from 1 but the picker's from 0, so March (3) becomes 2. The minute
        // picker takes minute / 15, so 45 gives 3, and 50 would also give 3.
        picker.datePicker.updateDate(date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
        picker.hourPicker.setValue(date.getHourOfDay());
        picker.minutePicker.setValue(date.getMinuteOfHour() / 15);
    }
}
