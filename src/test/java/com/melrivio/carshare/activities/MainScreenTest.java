package com.melrivio.carshare.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mapbox.geojson.Feature;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.melrivio.carshare.config.BuildConfigurationUtils;
import com.melrivio.carshare.dialog.TermsAndConditionsDialog;
import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.fragments.BottomSheetVehicleFragment;
import com.melrivio.carshare.map.MapFragment;
import com.melrivio.carshare.sdk.MelrivioSdkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.map.ApiManagerTest;
import app.map.LifecycleHub;
import app.map.SelectedCityStore;
import stubs.backend.BackendServer;

/** The app as its launcher starts it: the splash's start-up, then the map screen and its parts. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private BackendServer backend;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        backend = ApiManagerTest.startBackend();
        MelrivioSdkManager.Api_Mgr.init();
        BuildConfigurationUtils.getConfiguration().getMapbox().apiUrl = backend.url("mapbox/");
        // the singletons of the app's process start afresh, as in a new process
        MelrivioSdkManager.Initializer_Mgr.progressSubject = null;
        LifecycleHub.instance.reset();
        SplashScreenActivity.splashShown = false;
        app.map.AnalyticsTracker.INSTANCE.clearSelection();
        SelectedCityStore.INSTANCE.showAllCities();
        // the user is in Paris, with location allowed
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        at(48.8575, 2.35);
    }

    private static void at(double latitude, double longitude) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(here);
    }

    @After
    public void closeTheApp() {
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        backend.stop();
    }

    /** Lets the app run, its clock and its network, until the condition holds (40 s of its time at most). */
    private static void waitFor(BooleanSupplier done) {
        boolean held = done.getAsBoolean();
        for (int step = 0; step < 2000 && !held; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            held = done.getAsBoolean();
        }
        assertTrue("timed out", held);
    }

    /** The activity that the splash opens once the start-up flow is over. */
    private Intent startFromLauncher() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashScreenActivity.class.getName(), launcher.getComponent().getClassName());
        screens.add(Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup());
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    private MainActivity openMap() {
        return openMap("v1");
    }

    /** The map screen once it shows this vehicle. */
    private MainActivity openMap(String vehicleId) {
        Intent next = startFromLauncher();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, next).setup();
        screens.add(screen);
        MainActivity main = screen.get();
        waitFor(() -> markers(main, "FREE_VEHICLE").contains(vehicleId));
        return main;
    }

    /** The vehicle's sheet, opened by a tap on its marker. */
    private static View openSheet(MainActivity main, double latitude, double longitude) {
        map(main).mapController.mapManager.map.click(new LatLng(latitude, longitude));
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("bottom_vehicle") instanceof BottomSheetVehicleFragment
                && main.getSupportFragmentManager().findFragmentByTag("bottom_vehicle").getView() != null);
        return main.getSupportFragmentManager().findFragmentByTag("bottom_vehicle").getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static MapFragment map(Activity main) {
        return (MapFragment) ((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.hosted_content);
    }

    /** The ids of the markers of one kind that the map shows. */
    private static List<String> markers(Activity main, String type) {
        List<String> ids = new ArrayList<>();
        MapFragment map = map(main);
        if (map == null || map.mapController.mapManager == null) return ids;
        for (Feature feature : map.mapController.mapManager.map.queryRenderedFeatures(new RectF(0, 0, map.mapView.getWidth(), map.mapView.getHeight()))) {
            if (type.equals(feature.getStringProperty("type"))) ids.add(feature.getStringProperty("entity_id"));
        }
        return ids;
    }

    @Test
    public void theLauncherReachesTheMapWithTheCityVehicles() {
        MainActivity main = openMap();
        assertEquals("paris", SelectedCityStore.INSTANCE.getCityId());
        assertTrue(markers(main, "FREE_VEHICLE").contains("v2"));
    }

    @Test
    public void withoutTheBackendTheLauncherReachesTheOfflineScreen() throws Exception {
        backend.stop();
        Intent next = startFromLauncher();
        assertEquals(OfflineActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("START_FROM_SPLASHSCREEN", false));
    }

    @Test
    public void aMarkerTapOpensTheVehicleSheet() {
        MainActivity main = openMap();
        View sheet = openSheet(main, 48.858, 2.35);
        assertEquals("AB-101-CD", text(sheet, android.R.id.title));
        // its price a minute, struck default price, and the walk's distance and time
        waitFor(() -> text(sheet, R.id.textPrice).equals("€0.25/min") && text(sheet, android.R.id.text1).endsWith(" min")
                && text(sheet, R.id.defaultPrice).equals("€0.35 / min"));
        // the price row opens the pricing's details
        sheet.findViewById(R.id.priceLayout).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(com.melrivio.carshare.pricing.PricingListActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("p-promo", details.getStringExtra("pricingId"));
        // a tap beside the markers clears the selection and the sheet goes
        map(main).mapController.mapManager.map.click(new LatLng(48.80, 2.30));
        waitFor(() -> MainActivity.bottomSheetBehavior.getState() == com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN);
    }

    @Test
    public void theSideMenuOffersSignInToAGuestAndTheAccountToACustomer() {
        MainActivity main = openMap();
        View menu = main.sideMenuFragment.getView();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.menu_sign_in).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.menu_sign_out).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.menu_account).getVisibility());

        ApiManagerTest.<Void>ok(cb -> MelrivioSdkManager.Credentials_Mgr.signInAsCustomer("alice@example.com", "alice-secret", null, null, cb));
        ApiManagerTest.ok(MelrivioSdkManager.Api_Mgr::getUser);
        main.refreshSideMenu();
        assertEquals(View.GONE, menu.findViewById(R.id.menu_sign_in).getVisibility());
        assertEquals("alice@example.com", ((TextView) menu.findViewById(R.id.menu_user_name)).getText().toString());
        for (int entry : new int[]{R.id.menu_account, R.id.menu_billing, R.id.menu_faq, R.id.menu_contact, R.id.menu_sign_out}) {
            assertEquals(View.VISIBLE, menu.findViewById(entry).getVisibility());
        }
        // an entry's page opens in the app's web screen, with the user's token
        menu.findViewById(R.id.menu_faq).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").startsWith("http://127.0.0.1:8765/web/faq?access_token="));

        menu.findViewById(R.id.menu_sign_out).performClick();
        waitFor(() -> !MelrivioSdkManager.Credentials_Mgr.isAuthenticatedUser());
        main.refreshSideMenu();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.menu_sign_in).getVisibility());
    }

    @Test
    public void aGuestIsSentToSignInAndACustomerBooksTheVehicle() {
        MainActivity main = openMap();
        View sheet = openSheet(main, 48.858, 2.35);
        sheet.findViewById(R.id.book_vehicle).performClick();
        assertEquals(SignInActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        ApiManagerTest.<Void>ok(cb -> MelrivioSdkManager.Credentials_Mgr.signInAsCustomer("alice@example.com", "alice-secret", null, null, cb));
        ApiManagerTest.ok(MelrivioSdkManager.Api_Mgr::getUser);
        // with two profiles for the vehicle's service, the profile row opens the choice
        waitFor(() -> text(sheet, R.id.profile_name).equals("Personal"));
        sheet.findViewById(R.id.profile_name).performClick();
        Intent choice = shadowOf(main).getNextStartedActivity();
        assertEquals(com.melrivio.carshare.profile.SelectProfileActivity.class.getName(), choice.getComponent().getClassName());
        assertEquals("paris-ff", choice.getStringExtra("service_id"));
        sheet.findViewById(R.id.book_vehicle).performClick();
        waitFor(() -> MelrivioSdkManager.Journey_Mgr.getJourney().isOnBooking());
        assertEquals("v1", MelrivioSdkManager.Journey_Mgr.getJourney().getVehicleId());
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("bottom_trip") != null);
        List<com.melrivio.carshare.sdk.model.vlg.VlgVehicle> free = ApiManagerTest.ok(cb -> app.map.ApiManager.enqueue(
                MelrivioSdkManager.Api_Mgr.client().availableVehiclesApi.getAvailableVehicles("paris"), cb));
        for (com.melrivio.carshare.sdk.model.vlg.VlgVehicle vehicle : free) assertTrue(!vehicle.getId().equals("v1"));
    }

    private static boolean agreedTo(String cityId) {
        for (com.melrivio.carshare.sdk.model.vlg.VlgAgreement agreement : ApiManagerTest.ok(MelrivioSdkManager.Api_Mgr::getUser).getAgreements()) {
            if (agreement.getCityId().equals(cityId)) return true;
        }
        return false;
    }

    @Test
    public void theCityTermsAreAcceptedBeforeABookingAndNotWithTheSwitchOff() {
        ApiManagerTest.<Void>ok(cb -> MelrivioSdkManager.Credentials_Mgr.signInAsCustomer("alice@example.com", "alice-secret", null, null, cb));
        ApiManagerTest.ok(MelrivioSdkManager.Api_Mgr::getUser);
        at(45.7605, 4.835);
        MainActivity main = openMap("v6");
        map(main).mapController.mapManager.map.click(new LatLng(45.76, 4.835));
        TermsAndConditionsDialog[] terms = new TermsAndConditionsDialog[1];
        waitFor(() -> (terms[0] = (TermsAndConditionsDialog) main.getSupportFragmentManager().findFragmentByTag("terms_and_conditions_dlg")) != null
                && terms[0].getDialog() != null);
        terms[0].getDialog().findViewById(R.id.tandc_link).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("url").startsWith(BuildConfigurationUtils.getConfiguration().getUrls().getTermsOfUse()));
        android.widget.Button accept = ((androidx.appcompat.app.AlertDialog) terms[0].getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE);
        accept.performClick();
        waitFor(() -> true);
        assertTrue(terms[0].isAdded());
        assertTrue(!agreedTo("lyon"));

        terms[0].agreementSwitch.setChecked(true);
        accept.performClick();
        waitFor(() -> !terms[0].isAdded());
        assertTrue(agreedTo("lyon"));
    }

    @Test
    public void aScannedVehicleIsBookedWhenTheConfigurationSaysSo() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ApiManagerTest.<Void>ok(cb -> MelrivioSdkManager.Credentials_Mgr.signInAsCustomer("alice@example.com", "alice-secret", null, null, cb));
        ApiManagerTest.ok(MelrivioSdkManager.Api_Mgr::getUser);
        MainActivity main = openMap();
        main.findViewById(R.id.map_qrcode_scanner).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(com.melrivio.carshare.scanner.ScanActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(main).receiveResult(scan, 6865, new Intent().putExtra("SELECTED_VEHICLE", "v2"));
        waitFor(() -> MelrivioSdkManager.Journey_Mgr.getJourney().isOnBooking());
        assertEquals("v2", MelrivioSdkManager.Journey_Mgr.getJourney().getVehicleId());
    }

    @Test
    public void aCustomerWhoCancelledTooManyBookingsIsToldSo() {
        ApiManagerTest.<Void>ok(cb -> MelrivioSdkManager.Credentials_Mgr.signInAsCustomer("alice@example.com", "alice-secret", null, null, cb));
        ApiManagerTest.ok(MelrivioSdkManager.Api_Mgr::getUser);
        for (int booking = 0; booking < 3; booking++) {
            com.melrivio.carshare.sdk.model.vlg.VlgJourney journey = ApiManagerTest.ok(cb -> MelrivioSdkManager.Api_Mgr.requestBooking("v3", "paris-ff", null, cb));
            ApiManagerTest.<Void>ok(cb -> MelrivioSdkManager.Api_Mgr.cancelBooking(journey.getId(), cb));
        }
        MainActivity main = openMap();
        View sheet = openSheet(main, 48.858, 2.35);
        waitFor(() -> text(sheet, R.id.profile_name).equals("Personal"));
        sheet.findViewById(R.id.book_vehicle).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("api_error_dlg") != null);
        assertEquals(R.string.TXT_ERROR_BOOK_TO_MANY_CONSECUTIVE_BOOKING,
                main.getSupportFragmentManager().findFragmentByTag("api_error_dlg").getArguments().getInt("message_id"));
        assertTrue(!MelrivioSdkManager.Journey_Mgr.getJourney().isOnBooking());
    }

    @Test
    public void aProfileMissingADocumentForTheServiceIsSentToTheAccountPage() {
        ApiManagerTest.<Void>ok(cb -> MelrivioSdkManager.Credentials_Mgr.signInAsCustomer("alice@example.com", "alice-secret", null, null, cb));
        ApiManagerTest.<Void>ok(cb -> MelrivioSdkManager.Api_Mgr.acceptCityTermsOfUse("lyon", cb));
        ApiManagerTest.ok(MelrivioSdkManager.Api_Mgr::getUser);
        app.map.AppUtils.prefs.edit().putString("CurrentProfileId", "prof-alice-business").apply();
        at(45.7605, 4.835);
        MainActivity main = openMap("v6");
        View sheet = openSheet(main, 45.76, 4.835);
        waitFor(() -> text(sheet, R.id.profile_name).startsWith("Business"));
        sheet.findViewById(R.id.book_vehicle).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("dlg_displayUpdateAccountPage") != null);
        app.map.ConfirmDialog dialog = (app.map.ConfirmDialog) main.getSupportFragmentManager().findFragmentByTag("dlg_displayUpdateAccountPage");
        assertEquals(main.getString(R.string.Booking_book_failPopUp_docError_missing), dialog.getArguments().getString("message"));
        dialog.sendResult(app.map.ConfirmDialog.RESULT_POSITIVE);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertTrue(page.getStringExtra("url").startsWith("http://127.0.0.1:8765/web/account/update?profileId=prof-alice-business&serviceId=lyon-ff"));
    }

    @Test
    public void aProfileSuspendedForTheServiceIsOfferedTheSupportCall() {
        ApiManagerTest.<Void>ok(cb -> MelrivioSdkManager.Credentials_Mgr.signInAsCustomer("alice@example.com", "alice-secret", null, null, cb));
        ApiManagerTest.ok(MelrivioSdkManager.Api_Mgr::getUser);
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
        ApiManagerTest.<Void>ok(cb -> MelrivioSdkManager.Credentials_Mgr.signInAsCustomer("carol@example.com", "carol-secret", null, null, cb));
        ApiManagerTest.ok(MelrivioSdkManager.Api_Mgr::getUser);
        MainActivity main = openMap();
        View sheet = openSheet(main, 48.858, 2.35);
        waitFor(() -> text(sheet, R.id.profile_name).equals("Personal"));
        sheet.findViewById(R.id.book_vehicle).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("dlg_displayUpdateAccountPage") != null);
        app.map.ConfirmDialog dialog = (app.map.ConfirmDialog) main.getSupportFragmentManager().findFragmentByTag("dlg_displayUpdateAccountPage");
        assertEquals(main.getString(R.string.Booking_book_multipleFailsPopUp_title) + "\n" + main.getString(R.string.Booking_book_multipleFailsPopUp_mopError_expired)
                + "\n" + main.getString(R.string.Booking_book_multipleFailsPopUp_docError_expired), dialog.getArguments().getString("message"));
        dialog.sendResult(app.map.ConfirmDialog.RESULT_POSITIVE);
        assertEquals("http://127.0.0.1:8765/web/account", shadowOf(main).getNextStartedActivity().getStringExtra("url").split("\\?")[0]);
    }
}
