/*
 * Tests the app as its launcher starts it, inherited from RunningApp: openMap, openSheet, signIn,
 * text, markers, showing, screens and backend come from there. Each test sets the state it needs:
 * signs in, moves the phone with Phone.at, edits the remote configuration or the preferences, or
 * stops the server, before opening the map. It then drives the screens by clicks and map taps.
 * Results are awaited with Phone.waitFor, or read from the shadow's started intents, the fragment
 * manager's tagged fragments, the journey manager and the server's answers. Started activities are
 * never opened; their intents are only checked.
 */
package com.melrivio.carshare.activities;

import static com.melrivio.carshare.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.melrivio.carshare.config.BuildConfigurationUtils;
import com.melrivio.carshare.dialog.TermsAndConditionsDialog;
import com.melrivio.carshare.Phone;
import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.sdk.MelrivioSdkManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.map.ApiManagerTest;
import app.map.ConfirmDialog;
import app.map.SelectedCityStore;

/** The app as its launcher starts it: the splash's start-up, then the map screen and its parts. */
public class MainScreenTest extends RunningApp {
    /**
     * The launcher path ends on the map with Paris selected and vehicle v2 among its free vehicle
     * markers.
     */
    @Test
    public void theLauncherReachesTheMapWithTheCityVehicles() {
        MainActivity main = openMap();
        assertEquals("paris", SelectedCityStore.INSTANCE.getCityId());
        assertTrue(markers(main, "FREE_VEHICLE").contains("v2"));
    }

    @Test
    public void withoutTheBackendTheLauncherReachesTheOfflineScreen() throws Exception {
        // With the server stopped before start-up, the splash sends the app to the offline screen
        // and marks that it came from the splash.
        backend.server.stop();
        Intent next = startFromLauncher();
        assertEquals(OfflineActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("START_FROM_SPLASHSCREEN", false));
    }

    @Test
    public void aMarkerTapOpensTheVehicleSheet() {
        MainActivity main = openMap();
        // Opens the vehicle sheet by tapping the markers at this position.
        View sheet = openSheet(main, 48.858, 2.35);
        assertEquals("AB-101-CD", text(sheet, android.R.id.title));
        // its price a minute, struck default price, and the walk's distance and time
        waitFor(() -> text(sheet, R.id.textPrice).equals("€0.25/min") && text(sheet, android.R.id.text1).endsWith(" min")
                && text(sheet, R.id.defaultPrice).equals("€0.35 / min"));
        // the price row opens the pricing's details
        sheet.findViewById(R.id.priceLayout).performClick();
        // getNextStartedActivity takes the start off the shadow's list, so a later call returns
        // the next start only.
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(com.melrivio.carshare.pricing.PricingListActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("p-promo", details.getStringExtra("pricingId"));
        // a tap beside the markers clears the selection and the sheet goes
        map(main).mapController.mapManager.map.click(new LatLng(48.80, 2.30));
        waitFor(() -> MainActivity.bottomSheetBehavior.getState() == com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN);
    }

    @Test
    public void aVehicleNoLongerAvailableOpensItsSheetWithoutACrash() {
        signIn("alice@example.com", "alice-secret");
        MainActivity main = openMap();
        // A vehicle with only an id set: every other field stays at Gson's default, null or zero,
        // and the sheet must still be added and resumed.
        com.melrivio.carshare.sdk.model.vlg.VlgVehicle gone = new com.google.gson.Gson().fromJson("{\"id\":\"gone\"}", com.melrivio.carshare.sdk.model.vlg.VlgVehicle.class);
        main.showVehicleSheet(gone, false);
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("bottom_vehicle") != null
                && main.getSupportFragmentManager().findFragmentByTag("bottom_vehicle").isResumed());
    }

    @Test
    public void anUpdateThatTheRemoteConfigurationForcesStopsTheSplashAndOpensTheStore() {
        // The remote configuration is changed before the splash is built, so its start-up reads
        // version 1.12.0 with a forced install.
        BuildConfigurationUtils.getConfiguration().getUrls().setForceUpdate(backend.server.url("web/update"));
        com.google.gson.JsonObject android = backend.server.remoteConfiguration.getAsJsonObject("android");
        android.addProperty("currentVersion", "1.12.0");
        android.addProperty("forceInstall", true);
        Context context = RuntimeEnvironment.getApplication();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup().get();
        // The splash shows the update dialog under the tag "force_update_dlg".
        ConfirmDialog update = showing(splash, "force_update_dlg");
        ((AlertDialog) update.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] store = new Intent[1];
        // Waits until the positive button's start reaches the shadow; the intent's data must then
        // be the store address checked below.
        waitFor(() -> (store[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals("market://details?id=com.example.app", store[0].getDataString());
        // The splash does not finish while the store opens.
        assertTrue(!splash.isFinishing());
    }

    @Test
    public void aConfigurationWithoutTheSplashLoaderShowsItWhereTheLayoutPutsIt() {
        // Without a configured loader and without a server, six seconds of looper time go by, and
        // the layout's spinner must still be found.
        BuildConfigurationUtils.getConfiguration().getUi().setSplashScreenLoader(null);
        backend.server.stop();
        Context context = RuntimeEnvironment.getApplication();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        assertTrue(splash.findViewById(R.id.splash_spinner) != null);
    }

    @Test
    public void aCustomersMapSelectsTheNearestVehicleOnceTheVehiclesAreListed() {
        signIn("alice@example.com", "alice-secret");
        openMap();
        waitFor(() -> app.map.AnalyticsTracker.INSTANCE.currentSelection.isVehicle());
        assertEquals("v1", app.map.AnalyticsTracker.INSTANCE.currentSelection.id);
    }

    @Test
    public void theMapOfACityOffersItsFiltersAndVehicleList() {
        MainActivity main = openMap();
        // Both tools become visible only after the city's data loads, so they are awaited before
        // the click.
        waitFor(() -> main.tool_filter.getVisibility() == View.VISIBLE && main.tool_vehicles.getVisibility() == View.VISIBLE);
        main.tool_filter.performClick();
        // The filter tool shows the fragment tagged "filters_frag"; showing() is given the tag to
        // find it.
        showing(main, "filters_frag");
    }

    @Test
    public void theSideMenuOffersSignInToAGuestAndTheAccountToACustomer() {
        // A guest's side menu offers sign-in and hides the account entry.
        MainActivity main = openMap();
        View menu = main.sideMenuFragment.getView();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.menu_sign_in).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.menu_account).getVisibility());

        // the sign-in screen over the map signs the customer in, and the map comes back
        screens.get(screens.size() - 1).pause().stop();
        signIn("alice@example.com", "alice-secret");
        screens.get(screens.size() - 1).restart().resume();
        assertEquals(View.GONE, menu.findViewById(R.id.menu_sign_in).getVisibility());
        assertEquals("alice@example.com", ((TextView) menu.findViewById(R.id.menu_user_name)).getText().toString());
        for (int entry : new int[]{R.id.menu_account, R.id.menu_billing, R.id.menu_faq, R.id.menu_contact}) {
            assertEquals(View.VISIBLE, menu.findViewById(entry).getVisibility());
        }
        // an entry's page opens in the app's web screen, with the user's token
        menu.findViewById(R.id.menu_faq).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").startsWith(BuildConfigurationUtils.getConfiguration().getUrls().getFaq() + "?access_token="));
    }

    @Test
    public void aGuestIsSentToSignInAndACustomerBooksTheVehicle() {
        MainActivity main = openMap();
        View sheet = openSheet(main, 48.858, 2.35);
        sheet.findViewById(R.id.book_vehicle).performClick();
        assertEquals(SignInActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        signIn("alice@example.com", "alice-secret");
        // with two profiles for the vehicle's service, the profile row opens the choice
        waitFor(() -> text(sheet, R.id.profile_name).equals("Personal"));
        sheet.findViewById(R.id.profile_name).performClick();
        Intent choice = shadowOf(main).getNextStartedActivity();
        assertEquals(com.melrivio.carshare.profile.SelectProfileActivity.class.getName(), choice.getComponent().getClassName());
        assertEquals("paris-ff", choice.getStringExtra("service_id"));
        sheet.findViewById(R.id.book_vehicle).performClick();
        // A second booking tap, now signed in, books v1 and adds the trip sheet.
        waitFor(() -> MelrivioSdkManager.Journey_Mgr.getJourney().isOnBooking());
        assertEquals("v1", MelrivioSdkManager.Journey_Mgr.getJourney().getVehicleId());
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("bottom_trip") != null);
        // Asks the server directly, so the check holds whatever the map still shows: v1 must no
        // longer be free.
        List<com.melrivio.carshare.sdk.model.vlg.VlgVehicle> free = ApiManagerTest.ok(cb -> app.map.ApiManager.enqueue(
                MelrivioSdkManager.Api_Mgr.client().availableVehiclesApi.getAvailableVehicles("paris"), cb));
        for (com.melrivio.carshare.sdk.model.vlg.VlgVehicle vehicle : free) assertTrue(!vehicle.getId().equals("v1"));
    }

    /**
     * Fetches the user again on each call, so an agreement saved since the last check is seen;
     * true when any agreement is for that city.
     */
    private static boolean agreedTo(String cityId) {
        for (com.melrivio.carshare.sdk.model.vlg.VlgAgreement agreement : ApiManagerTest.ok(MelrivioSdkManager.Api_Mgr::getUser).getAgreements()) {
            if (agreement.getCityId().equals(cityId)) return true;
        }
        return false;
    }

    @Test
    public void theCityTermsAreAcceptedBeforeABookingAndNotWithTheSwitchOff() {
        signIn("alice@example.com", "alice-secret");
        // The phone is placed in Lyon before the map opens, so the map shows Lyon, and opening
        // with v6 brings the terms dialog first.
        Phone.at(45.7605, 4.835);
        // the map shows Lyon, whose terms the customer has not accepted
        MainActivity main = openMap("v6");
        TermsAndConditionsDialog[] terms = new TermsAndConditionsDialog[1];
        waitFor(() -> (terms[0] = (TermsAndConditionsDialog) main.getSupportFragmentManager().findFragmentByTag("terms_and_conditions_dlg")) != null
                && terms[0].getDialog() != null);
        // The link opens the terms of use URL; the accept button is fetched once and clicked twice
        // below.
        terms[0].getDialog().findViewById(R.id.tandc_link).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("url").startsWith(BuildConfigurationUtils.getConfiguration().getUrls().getTermsOfUse()));
        android.widget.Button accept = ((androidx.appcompat.app.AlertDialog) terms[0].getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE);
        accept.performClick();
        // Runs the click's posted work so the checks below see its outcome: with the switch off,
        // the dialog stays and no agreement is saved.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(terms[0].isAdded());
        assertTrue(!agreedTo("lyon"));

        // With the switch on, the same button saves the agreement and removes the dialog.
        terms[0].agreementSwitch.setChecked(true);
        accept.performClick();
        waitFor(() -> !terms[0].isAdded());
        assertTrue(agreedTo("lyon"));
    }

    @Test
    public void aScannedVehicleIsBookedWhenTheConfigurationSaysSo() {
        // Camera permission granted up front, so the scanner button starts the scan screen
        // directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        signIn("alice@example.com", "alice-secret");
        MainActivity main = openMap();
        main.findViewById(R.id.map_qrcode_scanner).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(com.melrivio.carshare.scanner.ScanActivity.class.getName(), scan.getComponent().getClassName());
        // Returns from the scan as request code 6865 with vehicle v2 in the result; the map must
        // then book v2.
        shadowOf(main).receiveResult(scan, 6865, new Intent().putExtra("SELECTED_VEHICLE", "v2"));
        waitFor(() -> MelrivioSdkManager.Journey_Mgr.getJourney().isOnBooking());
        assertEquals("v2", MelrivioSdkManager.Journey_Mgr.getJourney().getVehicleId());
    }

    @Test
    public void aCustomerWhoCancelledTooManyBookingsIsToldSo() {
        signIn("alice@example.com", "alice-secret");
        // Three bookings of v3, each cancelled at once, made through the API before the map opens.
        for (int booking = 0; booking < 3; booking++) {
            com.melrivio.carshare.sdk.model.vlg.VlgJourney journey = ApiManagerTest.ok(cb -> MelrivioSdkManager.Api_Mgr.requestBooking("v3", "paris-ff", null, cb));
            ApiManagerTest.<Void>ok(cb -> MelrivioSdkManager.Api_Mgr.cancelBooking(journey.getId(), cb));
        }
        MainActivity main = openMap();
        View sheet = openSheet(main, 48.858, 2.35);
        waitFor(() -> text(sheet, R.id.profile_name).equals("Personal"));
        sheet.findViewById(R.id.book_vehicle).performClick();
        // The next booking is refused; the error dialog's message id must be the too-many-bookings
        // text, and no journey is booked.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("api_error_dlg") != null);
        assertEquals(R.string.TXT_ERROR_BOOK_TO_MANY_CONSECUTIVE_BOOKING,
                main.getSupportFragmentManager().findFragmentByTag("api_error_dlg").getArguments().getInt("message_id"));
        assertTrue(!MelrivioSdkManager.Journey_Mgr.getJourney().isOnBooking());
    }

    @Test
    public void aProfileMissingADocumentForTheServiceIsSentToTheAccountPage() {
        ApiManagerTest.<Void>ok(cb -> MelrivioSdkManager.Credentials_Mgr.signInAsCustomer("alice@example.com", "alice-secret", null, null, cb));
        // Accepting Lyon's terms first keeps the terms dialog from opening; the user is then
        // fetched again, and the business profile stored as current before the map opens.
        ApiManagerTest.<Void>ok(cb -> MelrivioSdkManager.Api_Mgr.acceptCityTermsOfUse("lyon", cb));
        ApiManagerTest.ok(MelrivioSdkManager.Api_Mgr::getUser);
        app.map.AppUtils.prefs.edit().putString("CurrentProfileId", "prof-alice-business").apply();
        Phone.at(45.7605, 4.835);
        MainActivity main = openMap("v6");
        View sheet = openSheet(main, 45.76, 4.835);
        waitFor(() -> text(sheet, R.id.profile_name).startsWith("Business"));
        sheet.findViewById(R.id.book_vehicle).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("dlg_displayUpdateAccountPage") != null);
        app.map.ConfirmDialog dialog = (app.map.ConfirmDialog) main.getSupportFragmentManager().findFragmentByTag("dlg_displayUpdateAccountPage");
        // The business profile lacks a document for Lyon's service, so the dialog shows the
        // missing-document message.
        assertEquals(main.getString(R.string.Booking_book_failPopUp_docError_missing), dialog.getArguments().getString("message"));
        dialog.sendResult(app.map.ConfirmDialog.RESULT_POSITIVE);
        Intent page = shadowOf(main).getNextStartedActivity();
        // The positive answer opens the account update page for that profile and for the service
        // lyon-ff.
        assertTrue(page.getStringExtra("url").startsWith(BuildConfigurationUtils.getConfiguration().getUrls().getAccountUpdate() + "?profileId=prof-alice-business&serviceId=lyon-ff"));
    }

    @Test
    public void aProfileSuspendedForTheServiceIsOfferedTheSupportCall() {
        // The business profile stored as current is suspended for the Paris service, so booking
        // shows the support call dialog with its message.
        signIn("alice@example.com", "alice-secret");
        app.map.AppUtils.prefs.edit().putString("CurrentProfileId", "prof-alice-business").apply();
        MainActivity main = openMap();
        View sheet = openSheet(main, 48.858, 2.35);
        waitFor(() -> text(sheet, R.id.profile_name).startsWith("Business"));
        sheet.findViewById(R.id.book_vehicle).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("call_dlg") != null);
        assertEquals(main.getString(R.string.Booking_book_failPopUp_statusError_suspended),
                main.getSupportFragmentManager().findFragmentByTag("call_dlg").getArguments().getString("message"));
    }

    @Test
    public void anExpiredCardAndAnExpiredLicenceAreToldTogetherAndSentToTheAccount() {
        // This customer has both an expired card and an expired licence; the single dialog joins
        // its title and both messages with newlines.
        signIn("carol@example.com", "carol-secret");
        MainActivity main = openMap();
        View sheet = openSheet(main, 48.858, 2.35);
        waitFor(() -> text(sheet, R.id.profile_name).equals("Personal"));
        sheet.findViewById(R.id.book_vehicle).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("dlg_displayUpdateAccountPage") != null);
        app.map.ConfirmDialog dialog = (app.map.ConfirmDialog) main.getSupportFragmentManager().findFragmentByTag("dlg_displayUpdateAccountPage");
        assertEquals(main.getString(R.string.Booking_book_multipleFailsPopUp_title) + "\n" + main.getString(R.string.Booking_book_multipleFailsPopUp_mopError_expired)
                + "\n" + main.getString(R.string.Booking_book_multipleFailsPopUp_docError_expired), dialog.getArguments().getString("message"));
        dialog.sendResult(app.map.ConfirmDialog.RESULT_POSITIVE);
        // Only the part of the URL before the query is compared with the configured account
        // address.
        assertEquals(BuildConfigurationUtils.getConfiguration().getUrls().getAccount(), shadowOf(main).getNextStartedActivity().getStringExtra("url").split("\\?")[0]);
    }
}
