package com.melrivio.carshare.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static app.map.ApiManagerTest.waitFor;


import com.melrivio.carshare.CarshareApplication;
import com.melrivio.carshare.sdk.managers.StatesMgr;
import com.melrivio.carshare.sdk.model.vlg.VlgJourney;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.map.ApiEndpoints;
import app.map.ApiManagerTest;
import app.map.AppUtils;
import app.map.SdkLoginManager;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {
    private BackendServer backend;
    private CarshareApplication app;

    /** What the splash screen receives from SdkLoginManager.listenProgressUpdate. */
    static final class Progress implements Observer<Integer> {
        final List<Integer> values = new ArrayList<>();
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
        backend = BackendServer.start(0);
        ApiEndpoints.guestApiBaseUrl = backend.url("guest/");
        ApiEndpoints.customerApiBaseUrl = backend.url("customer/");
        ApiEndpoints.oauth2ProviderBaseUrl = backend.url("oauth2/");
        SdkLoginManager.getInstance().reset();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private Progress startUp() {
        SdkLoginManager login = MelrivioSdkManager.Initializer_Mgr;
        login.start();
        Progress progress = new Progress();
        login.listenProgressUpdate(progress);
        waitFor(() -> progress.complete || progress.error != null);
        return progress;
    }

    @Test
    public void theApplicationStartsTheSdkFromTheConfiguration() {
        assertTrue(ApiEndpoints.configuration.getGuestApiBaseUrl().startsWith("http://127.0.0.1:"));
        assertNotNull(AppUtils.prefs);
        assertEquals(48.8566, MelrivioSdkManager.Locator_Mgr.getLastLocation().getLatitude(), 1e-9);
        assertFalse(MelrivioSdkManager.Locator_Mgr.isLocationAvailable());
    }

    @Test
    public void aGuestStartUpDownloadsEverythingAndReaches100() {
        Progress progress = startUp();
        assertTrue(progress.complete);
        assertEquals(100, progress.values.get(progress.values.size() - 1).intValue());
        assertEquals(2, MelrivioSdkManager.Cities_Mgr.getCities().size());
        assertEquals(3, MelrivioSdkManager.Vehicles_Mgr.getVehicleModels().size());
        assertNotNull(MelrivioSdkManager.HomeZones_Mgr.getHomezoneFromServiceId("paris-ff"));
    }

    @Test
    public void anUnreachableBackendEndsInAConnectivityError() {
        backend.stop();
        assertEquals("Connectivity Error", startUp().error.getMessage());
    }

    @Test
    public void aStoredCustomerStartsWithoutAGuestAndATripMovesTheStates() {
        app.initializationCompleted();
        app.onAppForeground();
        ApiManagerTest.<Void>ok(cb -> MelrivioSdkManager.Credentials_Mgr.signInAsCustomer("alice@example.com", "alice-secret", null, null, cb));
        waitFor(() -> MelrivioSdkManager.States_Mgr.getLastStatus() == StatesMgr.StateEnum.CONNECTED);
        assertTrue(startUp().complete);

        VlgJourney journey = ApiManagerTest.ok(cb -> MelrivioSdkManager.Api_Mgr.requestBooking("v5", "paris-ff", null, cb));
        String id = journey.getId();
        expectState(StatesMgr.StateEnum.ON_BOOK);
        ApiManagerTest.<Void>ok(cb -> MelrivioSdkManager.Api_Mgr.startTrip(id, null, null, new ArrayList<>(), cb));
        expectState(StatesMgr.StateEnum.IN_TRIP);
        ApiManagerTest.<Void>ok(cb -> MelrivioSdkManager.Api_Mgr.pauseTrip(id, null, null, cb));
        expectState(StatesMgr.StateEnum.ON_STOP_OVER);
        ApiManagerTest.<Void>ok(cb -> MelrivioSdkManager.Api_Mgr.resumeTrip(id, null, null, cb));
        expectState(StatesMgr.StateEnum.IN_TRIP);
        ApiManagerTest.<Void>ok(cb -> MelrivioSdkManager.Api_Mgr.endTrip(id, cb));
        expectState(StatesMgr.StateEnum.CONNECTED);
    }

    private void expectState(StatesMgr.StateEnum state) {
        MelrivioSdkManager.Journey_Mgr.refresh();
        waitFor(() -> MelrivioSdkManager.States_Mgr.getLastStatus() == state);
    }

    @Test
    public void goingToTheBackgroundStopsTheScheduler() {
        app.initializationCompleted();
        app.onAppForeground();
        assertTrue(MelrivioSdkManager.Scheduler_Mgr.isRunning());
        app.onAppBackground();
        assertFalse(MelrivioSdkManager.Scheduler_Mgr.isRunning());
    }
}
