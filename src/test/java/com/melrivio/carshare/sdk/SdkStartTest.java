package com.melrivio.carshare.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melrivio.carshare.CarshareApplication;
import com.melrivio.carshare.sdk.api.ApiCallback;
import com.melrivio.carshare.sdk.managers.StatesMgr;
import com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum;
import com.melrivio.carshare.sdk.model.vlg.VlgJourney;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import app.map.ApiEndpoints;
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

    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static void ok(Consumer<ApiCallback<Object>> call) {
        boolean[] done = {false};
        call.accept(new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                done[0] = true;
            }

            @Override
            public void onFailure(VlgErrorsEnum error) {
                throw new AssertionError(error);
            }
        });
        waitFor(() -> done[0]);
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
        ok(cb -> MelrivioSdkManager.Credentials_Mgr.signInAsCustomer("alice@example.com", "alice-secret", null, null, (ApiCallback) cb));
        waitFor(() -> MelrivioSdkManager.States_Mgr.getLastStatus() == StatesMgr.StateEnum.CONNECTED);
        assertTrue(startUp().complete);

        VlgJourney[] journey = new VlgJourney[1];
        MelrivioSdkManager.Api_Mgr.requestBooking("v5", "paris-ff", null, new ApiCallback<VlgJourney>() {
            @Override
            public void onSuccess(VlgJourney result) {
                journey[0] = result;
            }

            @Override
            public void onFailure(VlgErrorsEnum error) {
                throw new AssertionError(error);
            }
        });
        waitFor(() -> journey[0] != null);
        String id = journey[0].getId();
        expectState(StatesMgr.StateEnum.ON_BOOK);
        ok(cb -> MelrivioSdkManager.Api_Mgr.startTrip(id, null, null, new ArrayList<>(), (ApiCallback) cb));
        expectState(StatesMgr.StateEnum.IN_TRIP);
        ok(cb -> MelrivioSdkManager.Api_Mgr.pauseTrip(id, null, null, (ApiCallback) cb));
        expectState(StatesMgr.StateEnum.ON_STOP_OVER);
        ok(cb -> MelrivioSdkManager.Api_Mgr.resumeTrip(id, null, null, (ApiCallback) cb));
        expectState(StatesMgr.StateEnum.IN_TRIP);
        ok(cb -> MelrivioSdkManager.Api_Mgr.endTrip(id, (ApiCallback) cb));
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
