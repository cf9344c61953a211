/*
 * Plays a booking's trip on the main screen: starting with or without options, pausing, resuming,
 * ending, cancelling, and the dialogs that guard each step. It builds on RunningApp, whose
 * openBooking, trip, shown, markers and backend the tests use; the server's state is changed
 * mid-test, by the phone's position, the engine or the car ending a trip, to drive the journey the
 * SDK refreshes. Each step waits with waitFor instead of assuming timing, and dialog searches both
 * the activity and the trip sheet. Tests that change the shared configuration restore it in
 * finally so later tests see the defaults.
 */
package com.melrivio.carshare.activities;

import static com.melrivio.carshare.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.melrivio.carshare.config.BuildConfigurationUtils;
import com.melrivio.carshare.Phone;
import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.fragments.BottomSheetTripFragment;
import com.melrivio.carshare.sdk.MelrivioSdkManager;
import com.melrivio.carshare.sdk.model.vlg.VlgJourney;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.map.ApiManagerTest;
import app.map.ConfirmDialog;

/** The trip sheet of a booking, from the start of the trip to its end. */
public class TripTest extends RunningApp {

    /** The dialog of that tag once it shows, from the screen or from the trip sheet. */
    private static ConfirmDialog dialog(MainActivity main, String tag) {
        // A one-slot array lets the lambda keep the dialog it found, since a lambda can only
        // capture effectively final locals.
        ConfirmDialog[] found = new ConfirmDialog[1];
        // The activity's fragment manager is searched first and the sheet's child manager only
        // when the sheet exists; the slot holds the last dialog looked up, which is the shown one
        // once the wait ends.
        waitFor(() -> shown(found[0] = (ConfirmDialog) main.getSupportFragmentManager().findFragmentByTag(tag))
                || trip(main) != null && shown(found[0] = (ConfirmDialog) trip(main).getChildFragmentManager().findFragmentByTag(tag)));
        return found[0];
    }

    private static void tap(MainActivity main, int button) {
        // The button is looked up once, so the sheet's view must already exist; the wait covers
        // the sheet showing the button later.
        View view = trip(main).getView().findViewById(button);
        waitFor(() -> view.getVisibility() == View.VISIBLE);
        view.performClick();
    }

    /** The trip started from the sheet, without its options. */
    private static void startTrip(MainActivity main) {
        tap(main, R.id.start_trip);
        // The negative answer to the options dialog starts the trip with no option chosen.
        dialog(main, "per_trip_service").dismissWithResult(ConfirmDialog.RESULT_NEGATIVE);
        waitFor(() -> MelrivioSdkManager.Journey_Mgr.getJourney().isInTrip());
    }

    @Test
    public void aTripStartsWithItsOptionsPausesResumesAndEnds() {
        // With the counter at 2, the trip ended in this test is the third, which brings the rating
        // dialog.
        android.preference.PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit().putInt("rate_me_successful_trip", 2).apply();
        MainActivity main = openBooking("v1");
        tap(main, R.id.start_trip);
        // the user ticks the option whose id is 2, and goes on
        androidx.appcompat.app.AlertDialog options = (androidx.appcompat.app.AlertDialog) dialog(main, "per_trip_service").getDialog();
        List<com.melrivio.carshare.sdk.model.vlg.VlgVehicleOption> offered = MelrivioSdkManager.Journey_Mgr.getJourneyVehicle().getOptions();
        // Options are matched by id rather than by row; the click uses the row i where id 2 sits
        // in the vehicle's list.
        for (int i = 0; i < offered.size(); i++) {
            if (offered.get(i).getId() == 2) options.getListView().performItemClick(null, i, i);
        }
        options.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> MelrivioSdkManager.Journey_Mgr.getJourney().isInTrip());
        // The server records the chosen option ids as strings, and only "2" is expected.
        assertEquals(List.of("2"), backend.server.tripOptions("v1"));

        // the trunk opens during the trip
        com.melrivio.carshare.ui.AnimatedSpinner trunk = main.findViewById(R.id.map_trunk_unlock);
        waitFor(trunk::isShown);
        trunk.performClick();
        // The spinner animates while the unlock runs and stops once it is answered.
        assertTrue(trunk.isAnimating());
        waitFor(() -> !trunk.isAnimating());

        tap(main, R.id.pause_trip);
        // The pause confirmation only has to show; the journey is then expected to reach
        // ON_STOP_OVER.
        dialog(main, "pause_trip_confirm");
        waitFor(() -> MelrivioSdkManager.Journey_Mgr.getJourney().getStatus() == VlgJourney.JourneyStatus.ON_STOP_OVER);
        tap(main, R.id.resume_trip);
        waitFor(() -> MelrivioSdkManager.Journey_Mgr.getJourney().isInTrip());

        // the end asks first; Yes ends the trip, and a third trip ended asks for a rating
        tap(main, R.id.end_trip);
        dialog(main, "stop_trip_dlg").dismissWithResult(ConfirmDialog.RESULT_POSITIVE);
        ConfirmDialog rate = dialog(main, "rate_me_dlg");
        // The journey is already empty when the rating dialog shows, so the trip ended first.
        assertTrue(MelrivioSdkManager.Journey_Mgr.getJourney().isEmpty());
        rate.dismissWithResult(ConfirmDialog.RESULT_POSITIVE);
        // Accepting the rating opens a market URI for the app's details page.
        assertEquals("market://details?id=com.example.mobility", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void aCarDrivenOutOfTheZoneIsToldAndItsEndAndAPauseWithTheEngineOnShowTheChecklist() {
        MainActivity main = openBooking("v1");
        startTrip(main);
        // the car goes where its driver goes, and the journey's refresh tells where
        Phone.at(48.95, 2.35);
        // The out-of-zone banner shows once the journey refresh has seen the new position.
        waitFor(() -> main.findViewById(R.id.tv_out_of_homezone).isShown());
        tap(main, R.id.end_trip);
        // Ending outside the zone is refused with the checklist message, read from the dialog's
        // arguments, and the trip stays in progress.
        assertEquals(R.string.Trip_end_failure_checklist, dialog(main, "end_trip_failure_dlg").getArguments().getInt("message_id"));
        assertTrue(MelrivioSdkManager.Journey_Mgr.getJourney().isInTrip());

        // With the engine on at the server, a pause is refused in the same way with the pause
        // checklist.
        backend.server.setEngine("v1", true);
        waitFor(() -> MelrivioSdkManager.Journey_Mgr.getJourney().isEngineOn());
        tap(main, R.id.pause_trip);
        assertEquals(R.string.Trip_pause_failure_checklist, dialog(main, "pause_trip_failure_dlg").getArguments().getInt("message_id"));
    }

    @Test
    public void aBookingCountsDownItsMinutesAndIsCancelled() {
        MainActivity main = openBooking("v2");
        waitFor(() -> main.snackbar != null);
        android.widget.TextView countdown = main.snackbar.getView().findViewById(R.id.snackbar_text);
        // endsWith allows text before the countdown; a fresh booking of v2 shows 15 minutes left.
        waitFor(() -> countdown.getText().toString().endsWith("Car booked: 15 min left to unlock it"));
        tap(main, R.id.cancel);
        waitFor(() -> MelrivioSdkManager.Journey_Mgr.getJourney().isEmpty() && main.snackbar == null);
        // After cancelling, the snackbar goes and v2 returns among the free vehicle markers.
        waitFor(() -> markers(main, "FREE_VEHICLE").contains("v2"));
    }

    @Test
    public void aTripThatTheCarEndsIsToldEnded() {
        // The popup for a trip the car ends shows only with this feature on; finally switches it
        // off again.
        BuildConfigurationUtils.getConfiguration().getFeatures().setAutomaticStationEndTripPopupEnabled(true);
        try {
            MainActivity main = openBooking("v1");
            startTrip(main);
            // The server ends the trip as the car would, and the app is expected to show
            // end_trip_confirm.
            backend.server.endTripByCar("v1");
            dialog(main, "end_trip_confirm");
        } finally {
            BuildConfigurationUtils.getConfiguration().getFeatures().setAutomaticStationEndTripPopupEnabled(false);
        }
    }

    @Test
    public void theMandatoryReportsBeforeTheStartAndAtTheEndTakeNoDamage() {
        com.melrivio.carshare.config.Features features = BuildConfigurationUtils.getConfiguration().getFeatures();
        // With both reports mandatory, the start asks for a damage report before the options and
        // the end asks again.
        features.getDamageReport().setBeforeUnlockMandatory(true);
        features.getDamageReport().setAfterUnlockMandatory(true);
        try {
            MainActivity main = openBooking("v1");
            tap(main, R.id.start_trip);
            // Answering no damage still files a report, as the BEFORE_TRIP entry below shows.
            dialog(main, "damage_report").dismissWithResult(ConfirmDialog.RESULT_NEGATIVE);
            dialog(main, "per_trip_service").dismissWithResult(ConfirmDialog.RESULT_NEGATIVE);
            waitFor(() -> MelrivioSdkManager.Journey_Mgr.getJourney().isInTrip());
            // the report's own screen is offered too, for a result
            tap(main, R.id.end_trip);
            // Yes at the end opens FeatureActivity flagged as in trip; cancelling it brings the
            // damage question back.
            dialog(main, "damage_report").dismissWithResult(ConfirmDialog.RESULT_POSITIVE);
            android.content.Intent report = shadowOf(main).getNextStartedActivity();
            assertEquals(FeatureActivity.class.getName(), report.getComponent().getClassName());
            assertTrue(report.getBooleanExtra("feature_is_in_trip", false));
            shadowOf(main).receiveResult(report, android.app.Activity.RESULT_CANCELED, null);
            dialog(main, "damage_report").dismissWithResult(ConfirmDialog.RESULT_NEGATIVE);
            // Declining to stop keeps the trip running, and the server holds just two reports,
            // BEFORE_TRIP then DURING_TRIP.
            dialog(main, "stop_trip_dlg").dismissWithResult(ConfirmDialog.RESULT_NEGATIVE);
            List<String> times = new ArrayList<>();
            for (com.google.gson.JsonObject made : backend.server.reports()) times.add(made.get("timeLine").getAsString());
            assertEquals(List.of("BEFORE_TRIP", "DURING_TRIP"), times);
            assertTrue(MelrivioSdkManager.Journey_Mgr.getJourney().isInTrip());
        } finally {
            features.getDamageReport().setBeforeUnlockMandatory(false);
            features.getDamageReport().setAfterUnlockMandatory(false);
        }
    }

    @Test
    public void aBookingLinksToItsBoxOnceBluetoothAndLocationAreOnAndTheBoxStartsTheTrip() {
        android.location.LocationManager locations = (android.location.LocationManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        // With GPS off, the gps dialog follows the Bluetooth one, since the box is found by a
        // scan.
        shadowOf(locations).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
        MainActivity main = openBooking("v1");
        dialog(main, "bluetooth_dlg").dismissWithResult(ConfirmDialog.RESULT_POSITIVE);
        // the box is found by a scan, which needs the location on
        dialog(main, "gps_dlg").dismissWithResult(ConfirmDialog.RESULT_POSITIVE);
        // The positive answer opens the location settings; GPS is switched on before RESULT_OK
        // comes back so the scan can run.
        android.content.Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        shadowOf(locations).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        shadowOf(main).receiveResult(settings, android.app.Activity.RESULT_OK, null);
        // Once linked, the sheet shows its Bluetooth indicator and the connected banner appears as
        // a toast.
        waitFor(() -> MelrivioSdkManager.Bluetooth_Mgr.isLinkedToVubox());
        waitFor(() -> trip(main).bluetoothDebugIndicator.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.Bluetooth_connected_banner), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // the box opens the car where the server would refuse a phone this far away
        Phone.at(48.87, 2.35);
        // Away from the car the journey is out of range, yet with the box linked, accepting the
        // proximity prompt still starts the trip.
        waitFor(() -> !MelrivioSdkManager.Journey_Mgr.getJourney().isInRange());
        tap(main, R.id.start_trip);
        dialog(main, "proximity_check_dlg").dismissWithResult(ConfirmDialog.RESULT_POSITIVE);
        dialog(main, "per_trip_service").dismissWithResult(ConfirmDialog.RESULT_NEGATIVE);
        waitFor(() -> MelrivioSdkManager.Journey_Mgr.getJourney().isInTrip());
    }

    @Test
    public void aStartFarFromTheVehicleIsAskedAboutThenRefused() {
        MainActivity main = openBooking("v1");
        Phone.at(48.87, 2.35);
        waitFor(() -> !MelrivioSdkManager.Journey_Mgr.getJourney().isInRange());
        tap(main, R.id.start_trip);
        dialog(main, "proximity_check_dlg").dismissWithResult(ConfirmDialog.RESULT_POSITIVE);
        dialog(main, "per_trip_service").dismissWithResult(ConfirmDialog.RESULT_NEGATIVE);
        // Without a box link the same distance ends in api_error_dlg titled with the proximity
        // text, and the booking stays as it was.
        ConfirmDialog refusal = dialog(main, "api_error_dlg");
        assertEquals(main.getString(R.string.TXT_PROXIMITY_TITLE), refusal.getArguments().getString("title"));
        assertTrue(MelrivioSdkManager.Journey_Mgr.getJourney().isOnBooking());
    }
}
