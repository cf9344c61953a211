/*
 * Drives the SDK's start-up under Robolectric against the backend that the rule provides, and
 * checks how it ends. A guest start must reach 100 with the seeded cities, vehicle models and a
 * home zone loaded, and a stopped server must end in a connectivity error. A signed-in customer's
 * start is followed by a booking that must move the state to ON_BOOK. A GPS provider turned on
 * after location updates begin must deliver its position, and the scheduler must stop when the app
 * goes to the background. Each test first resets the SdkLoginManager singleton; startUp starts the
 * login manager, subscribes a Progress observer and waits until the observer completes or fails.
 */
package com.melrivio.carshare.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.melrivio.carshare.Phone.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;


import com.melrivio.carshare.BackendRule;
import com.melrivio.carshare.CarshareApplication;
import com.melrivio.carshare.sdk.managers.StatesMgr;
import com.melrivio.carshare.sdk.model.vlg.VlgJourney;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.map.ApiManagerTest;
import app.map.SdkLoginManager;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {
    @Rule
    public final BackendRule backend = new BackendRule();
    private CarshareApplication app;

    /** What the splash screen receives from SdkLoginManager.listenProgressUpdate. */
    static final class Progress implements Observer<Integer> {
        /**
         * Every progress value in the order it arrived; the tests read only the last one.
         */
        final List<Integer> values = new ArrayList<>();
        /**
         * Set when the progress stream fails; startUp stops waiting as soon as this or complete is
         * set.
         */
        Throwable error;
        boolean complete;

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(Integer value) {
            values.add(value);
        }

        @Override
        public void onError(Throwable e) {
            error = e;
        }

        @Override
        public void onComplete() {
            complete = true;
        }
    }

    @Before
    public void pointTheSdkAtTheBackend() throws Exception {
        app = (CarshareApplication) RuntimeEnvironment.getApplication();
        // The login manager is a singleton, so its state from an earlier test is cleared before
        // each one.
        SdkLoginManager.getInstance().reset();
    }


    private Progress startUp() {
        SdkLoginManager login = MelrivioSdkManager.Initializer_Mgr;
        // The manager is started before the observer subscribes.
        login.start();
        Progress progress = new Progress();
        login.listenProgressUpdate(progress);
        // Returns on either ending, so callers check complete or error themselves rather than
        // assuming success.
        waitFor(() -> progress.complete || progress.error != null);
        return progress;
    }

    @Test
    public void aGuestStartUpDownloadsEverythingAndReaches100() {
        Progress progress = startUp();
        assertTrue(progress.complete);
        // The start-up must end with 100 as the last reported value, whatever values came before
        // it.
        assertEquals(100, progress.values.get(progress.values.size() - 1).intValue());
        assertEquals(2, MelrivioSdkManager.Cities_Mgr.getCities().size());
        assertEquals(3, MelrivioSdkManager.Vehicles_Mgr.getVehicleModels().size());
        assertNotNull(MelrivioSdkManager.HomeZones_Mgr.getHomezoneFromServiceId("paris-ff"));
    }

    @Test
    public void anUnreachableBackendEndsInAConnectivityError() {
        // With the server behind the rule stopped, the start can only fail; the test expects that
        // failure's message to be exactly "Connectivity Error".
        backend.server.stop();
        assertEquals("Connectivity Error", startUp().error.getMessage());
    }

    @Test
    public void aSignedInCustomerStartsWithoutAGuestAndABookingMovesTheState() {
        // Marks initialisation done and the app as foreground before signing in, the same sequence
        // the scheduler test uses.
        app.initializationCompleted();
        app.onAppForeground();
        ApiManagerTest.<Void>ok(cb -> MelrivioSdkManager.Credentials_Mgr.signInAsCustomer("alice@example.com", "alice-secret", null, null, cb));
        // Waits until the state reaches CONNECTED, so that the start-up below runs for the
        // signed-in customer.
        waitFor(() -> MelrivioSdkManager.States_Mgr.getLastStatus() == StatesMgr.StateEnum.CONNECTED);
        assertTrue(startUp().complete);

        // Books vehicle v5 in service paris-ff; the state is only checked after the journey is
        // refreshed in expectState.
        ApiManagerTest.<VlgJourney>ok(cb -> MelrivioSdkManager.Api_Mgr.requestBooking("v5", "paris-ff", null, cb));
        expectState(StatesMgr.StateEnum.ON_BOOK);
    }

    private void expectState(StatesMgr.StateEnum state) {
        // The journey is refreshed first, then the states manager is polled until it reports the
        // expected state.
        MelrivioSdkManager.Journey_Mgr.refresh();
        waitFor(() -> MelrivioSdkManager.States_Mgr.getLastStatus() == state);
    }

    @Test
    public void aLocationProviderTurnedOnAfterTheStartDeliversThePosition() {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // All three providers are turned off before updates start, so no provider is enabled when
        // the locator begins listening.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.PASSIVE_PROVIDER, false);
        // Fine location permission is granted before startLocationUpdates so that the start is not
        // blocked for lack of it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MelrivioSdkManager.Locator_Mgr.startLocationUpdates();

        // Only GPS is turned on, after the start, and the fix is then simulated from that
        // provider.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.86);
        here.setLongitude(2.35);
        shadowOf(manager).simulateLocation(here);
        // Runs whatever the main looper has queued, so that the location callback has been
        // delivered before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MelrivioSdkManager.Locator_Mgr.isLocationAvailable());
        assertEquals(48.86, MelrivioSdkManager.Locator_Mgr.getLastLocation().getLatitude(), 1e-9);
    }

    @Test
    public void goingToTheBackgroundStopsTheScheduler() {
        app.initializationCompleted();
        app.onAppForeground();
        // The scheduler must be running once the app is in the foreground after initialisation;
        // going to the background must stop it.
        assertTrue(MelrivioSdkManager.Scheduler_Mgr.isRunning());
        app.onAppBackground();
        assertFalse(MelrivioSdkManager.Scheduler_Mgr.isRunning());
    }
}
