/*
 * Drives the offline screen through three cases on the shared app harness: a trip that loses the
 * network, a booking screen stopped after a location grant, and a launch with neither a booking
 * nor a reachable server. Each case reaches OfflineActivity from an intent that another screen
 * started, and builds it with open. open records its controller in screens, so the harness tears
 * it down after the test, and waits for its content fragment. Phone.network toggles connectivity,
 * and the server is stopped and later restarted on the same port.
 */
package com.melrivio.carshare.activities;

import static com.melrivio.carshare.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.melrivio.carshare.Phone;
import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.offline.OfflineWithBookingFragment;
import com.melrivio.carshare.sdk.MelrivioSdkManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.map.ApiManagerTest;
import app.map.ConfirmDialog;
import stubs.backend.BackendServer;

/** The offline screen: what it offers without the network, and its way back. */
public class OfflineTest extends RunningApp {

    /**
     * buildActivity creates OfflineActivity whatever class the intent names, so this assertion is
     * what checks the route.
     */
    private OfflineActivity open(Intent intent) {
        assertEquals(OfflineActivity.class.getName(), intent.getComponent().getClassName());
        screens.add(Robolectric.buildActivity(OfflineActivity.class, intent).setup());
        OfflineActivity offline = (OfflineActivity) screens.get(screens.size() - 1).get();
        // Polls until the content container holds a fragment, so callers can look it up and cast
        // it to the kind they expect.
        waitFor(() -> offline.getSupportFragmentManager().findFragmentById(R.id.layout_offline_content) != null);
        return offline;
    }

    @Test
    public void aTripThatLosesTheNetworkIsOfferedItsBoxUntilTheNetworkComesBack() {
        // openBooking signs Alice in, books v1 and waits for the trip sheet, so a journey exists
        // whose id startTrip can use.
        MainActivity main = openBooking("v1");
        ApiManagerTest.<Void>ok(cb -> MelrivioSdkManager.Api_Mgr.startTrip(MelrivioSdkManager.Journey_Mgr.getJourney().getId(), 48.858, 2.35, new ArrayList<>(), cb));
        waitFor(() -> MelrivioSdkManager.Journey_Mgr.getJourney().isInTrip());
        // Cutting the network must make the map start the offline screen, which is taken as main's
        // next started intent.
        Phone.network(false);
        OfflineActivity offline = open(shadowOf(main).getNextStartedActivity());
        // With a trip in progress the content is the with-booking fragment, and it shows the
        // booked vehicle's plate.
        OfflineWithBookingFragment screen = (OfflineWithBookingFragment) offline.getSupportFragmentManager().findFragmentById(R.id.layout_offline_content);
        assertEquals("AB-101-CD", screen.vehiclePlate.getText().toString());
        // Restoring the network must finish the offline screen without any tap.
        Phone.network(true);
        waitFor(offline::isFinishing);
    }

    @Test
    public void aBookingsExpiryCheckedAgainOnTheLocationsGrantIsDroppedWithTheScreen() {
        MainActivity main = openBooking("v1");
        Phone.network(false);
        OfflineActivity offline = open(shadowOf(main).getNextStartedActivity());
        // Delivers a granted fine-location result for request code 1, as the permission dialog
        // would.
        offline.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        // The screen goes to the background. Idling the main looper for 30 minutes then runs its
        // delayed work, and the test passes if none of it throws.
        screens.get(screens.size() - 1).pause().saveInstanceState(new android.os.Bundle()).stop();
        // the booking's end passes while the screen is stopped
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(30));
    }

    @Test
    public void withoutABookingOrTheLocationTheScreenWaitsAndOpensTheMapOnceTheServerAnswers() throws Exception {
        // Denying fine location with a rationale required makes the screen explain first, through
        // the dialog answered below.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        // The port is kept so that the server can come back where the app already points.
        int port = backend.server.port();
        backend.server.stop();
        OfflineActivity offline = open(startFromLauncher());
        assertEquals(app.map.OfflineNoBookingFragment.class,
                offline.getSupportFragmentManager().findFragmentById(R.id.layout_offline_content).getClass());
        // the location is asked for, after its reason
        ((ConfirmDialog) offline.getSupportFragmentManager().findFragmentByTag("EXPLAIN_LOCATION_PERMISSION_DLG")).dismissWithResult(ConfirmDialog.RESULT_POSITIVE);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(offline).getLastRequestedPermission().requestedPermissions[0]);

        backend.server = BackendServer.start(port);
        // A one-slot array lets the lambda hand back the intent it took.
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes each intent, so intents without a component are dropped
        // and polling goes on.
        waitFor(() -> (next[0] = shadowOf(offline).getNextStartedActivity()) != null && next[0].getComponent() != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // Opening the map must also finish the offline screen.
        assertTrue(offline.isFinishing());
    }
}
