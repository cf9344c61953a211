/*
 * Connects the SDK's Bluetooth manager to a booked vehicle's box and drives trips and the offline
 * screens through it. bookAVehicle runs before each test: it marks the application initialised and
 * in the foreground, turns the adapter on, signs in, accepts the city terms and books v2, then
 * refreshes until both journey and vehicle are loaded. The kept journey gives connect the box
 * name, session key and token, and connect fails the test unless the only callback is a success.
 * Result collects one action's outcome for a test to poll.
 */
package com.melrivio.carshare.ble;

import static com.melrivio.carshare.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.widget.TextView;

import com.melrivio.carshare.BackendRule;
import com.melrivio.carshare.CarshareApplication;
import com.melrivio.carshare.ble.action.ActionCallback;
import com.melrivio.carshare.ble.model.VlgErrorsEnum;
import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.offline.OfflineWithBookingFragment;
import com.melrivio.carshare.sdk.MelrivioSdkManager;
import com.melrivio.carshare.sdk.model.vlg.VlgJourney;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.map.ApiManagerTest;
import app.map.OfflineBookingExpiredFragment;
import app.map.OfflineNoBookingFragment;
import app.map.OfflineNoUnlockFragment;
import app.map.ScreenFoundationTest;
import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {
    @Rule
    public final BackendRule backend = new BackendRule();
    private VlgJourney journey;

    /** Alice's booking of v2, whose box is BOX-V2, with the phone's Bluetooth on. */
    @Before
    public void bookAVehicle() throws Exception {
        CarshareApplication app = (CarshareApplication) RuntimeEnvironment.getApplication();
        // The application is marked initialised and foregrounded before any SDK call.
        app.initializationCompleted();
        app.onAppForeground();
        BluetoothAdapter.getDefaultAdapter().enable();
        ApiManagerTest.<Void>ok(cb -> MelrivioSdkManager.Credentials_Mgr.signInAsCustomer("alice@example.com", "alice-secret", null, null, cb));
        ApiManagerTest.<Void>ok(cb -> MelrivioSdkManager.Api_Mgr.acceptCityTermsOfUse("paris", cb));
        ApiManagerTest.<VlgJourney>ok(cb -> MelrivioSdkManager.Api_Mgr.requestBooking("v2", "paris-ff", null, cb));
        MelrivioSdkManager.Journey_Mgr.refresh();
        // Both journey and vehicle must be non-empty before the journey is kept, since connect
        // reads its Bluetooth details.
        waitFor(() -> !MelrivioSdkManager.Journey_Mgr.getJourney().isEmpty() && !MelrivioSdkManager.Journey_Mgr.getJourneyVehicle().isEmpty());
        journey = MelrivioSdkManager.Journey_Mgr.getJourney();
    }


    /**
     * done is set by either callback, so waiting on it covers both outcomes; error stays null on
     * success.
     */
    private static final class Result implements ActionCallback<Void> {
        boolean done;
        VlgErrorsEnum error;

        @Override
        public void onSuccess(Void result) {
            done = true;
        }

        @Override
        public void onFailure(VlgErrorsEnum e) {
            error = e;
            done = true;
        }
    }

    private void connect() {
        // Every callback is collected, so a failure or a second callback makes the equality check
        // below fail.
        List<String> results = new ArrayList<>();
        MelrivioSdkManager.Bluetooth_Mgr.performConnection(journey.getBleDeviceName(), journey.getBleSessionKey(), journey.getBleToken(), 30000,
                new BluetoothMgr.BluetoothConnectionCallback() {
                    @Override
                    public void connectionSuccess() {
                        results.add("connected");
                    }

                    @Override
                    public void connectionFailure(VlgErrorsEnum error) {
                        results.add(error.name());
                    }
                });
        waitFor(() -> !results.isEmpty());
        assertEquals(List.of("connected"), results);
    }

    @Test
    public void theBoxStartsTheTripThatTheBackendThenReportsAndRefusesAResume() {
        connect();
        assertEquals(BluetoothMgr.BluetoothStatus.CONNECTED_AND_READY, MelrivioSdkManager.Bluetooth_Mgr.getCurrentStatus());

        Result start = new Result();
        MelrivioSdkManager.Bluetooth_Mgr.requestStartTrip(start);
        waitFor(() -> start.done);
        // The box start succeeds, and the journey refreshed from the backend then shows IN_TRIP.
        assertEquals(null, start.error);
        waitFor(() -> MelrivioSdkManager.Journey_Mgr.getJourney().getStatus() == VlgJourney.JourneyStatus.IN_TRIP);

        Result resume = new Result();
        // A resume while the trip is running is refused with CODE_2004.
        MelrivioSdkManager.Bluetooth_Mgr.requestResumeTrip(resume);
        waitFor(() -> resume.done);
        assertEquals(VlgErrorsEnum.CODE_2004, resume.error);
    }

    @Test
    public void offlineTheBookingsCarIsUnlockedOverBluetooth() {
        connect();
        // The offline fragment is hosted in a plain test activity and committed now so its views
        // exist for the checks.
        ScreenFoundationTest.Host host = Robolectric.buildActivity(ScreenFoundationTest.Host.class).setup().get();
        OfflineWithBookingFragment offline = new OfflineWithBookingFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, offline).commitNow();
        assertEquals("Unlock", offline.bleActionText.getText().toString());
        assertEquals("AB-102-CD", offline.vehiclePlate.getText().toString());
        // The button unlocks through the box; after the trip starts, a second of idling lets the
        // label turn to Pause.
        offline.bleActionBtn.performClick();
        waitFor(() -> MelrivioSdkManager.Journey_Mgr.getJourney().getStatus() == VlgJourney.JourneyStatus.IN_TRIP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Pause", offline.bleActionText.getText().toString());
    }

    @Test
    public void theOtherOfflineScreensTellTheirCase() {
        ScreenFoundationTest.Host host = Robolectric.buildActivity(ScreenFoundationTest.Host.class).setup().get();
        // Messages and screens are paired by index; startsWith allows more text after each
        // message.
        String[] messages = {"You are offline. The app comes back", "You are offline. Your booking is kept", "You are offline and your booking has expired"};
        androidx.fragment.app.Fragment[] screens = {new OfflineNoBookingFragment(), new OfflineNoUnlockFragment(), new OfflineBookingExpiredFragment()};
        for (int i = 0; i < screens.length; i++) {
            host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, screens[i]).commitNow();
            TextView message = screens[i].getView().findViewById(R.id.tv_offline_message);
            assertEquals(true, message.getText().toString().startsWith(messages[i]));
        }
        // After 2.5 seconds of idling, the expired screen's ellipsis reads two dots.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("..", ((OfflineBookingExpiredFragment) screens[2]).ellipsisView.getText().toString());
    }
}
