package com.melrivio.carshare.activities;

import static com.melrivio.carshare.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mapbox.geojson.Feature;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.melrivio.carshare.BackendRule;
import com.melrivio.carshare.Phone;
import com.melrivio.carshare.config.BuildConfigurationUtils;
import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.fragments.BottomSheetTripFragment;
import com.melrivio.carshare.fragments.BottomSheetVehicleFragment;
import com.melrivio.carshare.map.MapFragment;
import com.melrivio.carshare.sdk.MelrivioSdkManager;
import com.melrivio.carshare.sdk.model.vlg.VlgJourney;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.map.ApiManagerTest;
import app.map.LifecycleHub;
import app.map.SelectedCityStore;
import stubs.backend.BackendServer;

/** The app started from its launcher against the backend stand-in, with the steps that its screen tests share. */
@RunWith(RobolectricTestRunner.class)
public abstract class RunningApp {
    @Rule
    public final BackendRule backend = new BackendRule();
    protected final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        MelrivioSdkManager.Api_Mgr.init();
        BuildConfigurationUtils.getConfiguration().getMapbox().apiUrl = backend.server.url("mapbox/");
        // the singletons of the app's process start afresh, as in a new process
        MelrivioSdkManager.Initializer_Mgr.progressSubject = null;
        LifecycleHub.instance.reset();
        SplashScreenActivity.splashShown = false;
        app.map.AnalyticsTracker.INSTANCE.clearSelection();
        MelrivioSdkManager.Journey_Mgr.clearJourney();
        MelrivioSdkManager.Journey_Mgr.clearJourneyVehicle();
        SelectedCityStore.INSTANCE.showAllCities();
        // the user is in Paris, with location allowed
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Phone.at(48.8575, 2.35);
    }

    @After
    public void closeTheApp() {
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
    }

    /** The activity that the splash opens once the start-up flow is over. */
    protected Intent startFromLauncher() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashScreenActivity.class.getName(), launcher.getComponent().getClassName());
        screens.add(Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup());
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    protected MainActivity openMap() {
        return openMap("v1");
    }

    /** The map screen that the splash opens. */
    protected MainActivity launchMain() {
        Intent next = startFromLauncher();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, next).setup();
        screens.add(screen);
        return screen.get();
    }

    /** The map screen once it shows this vehicle. */
    protected MainActivity openMap(String vehicleId) {
        MainActivity main = launchMain();
        waitFor(() -> markers(main, "FREE_VEHICLE").contains(vehicleId));
        return main;
    }

    /** The screen that the app opens over the one on top, which the phone pauses and stops beneath it. */
    protected <A extends Activity> A cover(Class<A> type, Intent intent) {
        screens.get(screens.size() - 1).pause().stop();
        ActivityController<A> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** The screen on top closes, and the one beneath it comes back. */
    protected void uncover() {
        screens.remove(screens.size() - 1).pause().stop().destroy();
        screens.get(screens.size() - 1).restart().resume();
    }

    /** The vehicle's sheet, opened by a tap on its marker. */
    protected static View openSheet(MainActivity main, double latitude, double longitude) {
        map(main).mapController.mapManager.map.click(new LatLng(latitude, longitude));
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("bottom_vehicle") instanceof BottomSheetVehicleFragment
                && main.getSupportFragmentManager().findFragmentByTag("bottom_vehicle").getView() != null);
        return main.getSupportFragmentManager().findFragmentByTag("bottom_vehicle").getView();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static MapFragment map(Activity main) {
        return (MapFragment) ((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.hosted_content);
    }

    /** The ids of the markers of one kind that the map shows. */
    protected static List<String> markers(Activity main, String type) {
        List<String> ids = new ArrayList<>();
        MapFragment map = map(main);
        if (map == null || map.mapController.mapManager == null) return ids;
        for (Feature feature : map.mapController.mapManager.map.queryRenderedFeatures(new RectF(0, 0, map.mapView.getWidth(), map.mapView.getHeight()))) {
            if (type.equals(feature.getStringProperty("type"))) ids.add(feature.getStringProperty("entity_id"));
        }
        return ids;
    }

    /** A customer signed in, as the sign-in and PIN screens leave them: their PIN checked, so the map starts no PIN screen. */
    protected static void signIn(String login, String password) {
        ApiManagerTest.<Void>ok(cb -> MelrivioSdkManager.Credentials_Mgr.signInAsCustomer(login, password, null, null, cb));
        ApiManagerTest.ok(MelrivioSdkManager.Api_Mgr::getUser);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("pinCheck_" + login, Objects.hash(login)).apply();
    }

    /** The map screen of a customer who booked this vehicle, once it shows the trip sheet. */
    protected MainActivity openBooking(String vehicleId) {
        signIn("alice@example.com", "alice-secret");
        ApiManagerTest.<VlgJourney>ok(cb -> MelrivioSdkManager.Api_Mgr.requestBooking(vehicleId, "paris-ff", null, cb));
        MainActivity main = launchMain();
        waitFor(() -> trip(main) != null && trip(main).getView() != null && trip(main).isResumed());
        return main;
    }

    /** Whether the fragment is on screen: added, and not on its way out. */
    protected static boolean shown(Fragment fragment) {
        return fragment != null && fragment.isAdded() && !fragment.isRemoving();
    }

    /** The fragment of that tag once the screen shows it. */
    protected static <F extends Fragment> F showing(FragmentActivity screen, String tag) {
        Fragment[] found = new Fragment[1];
        waitFor(() -> shown(found[0] = screen.getSupportFragmentManager().findFragmentByTag(tag)));
        @SuppressWarnings("unchecked") F fragment = (F) found[0];
        return fragment;
    }

    protected static BottomSheetTripFragment trip(MainActivity main) {
        return (BottomSheetTripFragment) main.getSupportFragmentManager().findFragmentByTag("bottom_trip");
    }
}
