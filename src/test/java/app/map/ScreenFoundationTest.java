/*
 * Checks the base screen's shared services on Robolectric through a minimal Host activity that
 * records each dialog and permission answer as text in answers. Dialogs are shown through AppUtils
 * under a tag. The main looper is idled after each show or press, so fragment transactions and
 * button callbacks have run before the assertions. The tests cover confirm dialogs routed by tag,
 * the support call dialog dialing the selected city's number, the waiting dialog, one-time
 * showcases, permission results feeding location, and an analytics event reaching the backend
 * rule's server.
 */
package app.map;

import static com.melrivio.carshare.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melrivio.carshare.BackendRule;
import com.melrivio.carshare.config.BuildConfigurationUtils;
import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.sdk.model.vlg.VlgCity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import stubs.backend.BackendServer;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

@RunWith(RobolectricTestRunner.class)
public class ScreenFoundationTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    /** A screen on the app's base, with one view, that records the answers it receives. */
    public static class Host extends BaseActivity implements EasyPermissions.PermissionCallbacks {
        final List<String> answers = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate so it applies to the window and to the dialogs the screen
            // later shows.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            View view = new View(this);
            // The single view carries the toolbar id, so the showcase test has a target to point
            // at.
            view.setId(R.id.toolbar);
            setContentView(view, new ViewGroup.LayoutParams(100, 100));
        }

        @Override
        public void onDialogPositiveClick(Bundle args, String tag) {
            answers.add("positive " + tag);
            // Calls super after recording; the first test relies on the base class finishing the
            // screen for CLOSE_DIALOG_TAG.
            super.onDialogPositiveClick(args, tag);
        }

        @Override
        public void onDialogNegativeClick(Bundle args, String tag) {
            // Records only; unlike the positive answer, this does not call the base class.
            answers.add("negative " + tag);
        }

        @Override
        public void onPermissionsGranted(int requestCode, List<String> perms) {
            // Entries read like granted 7 [android.permission.ACCESS_FINE_LOCATION], with the list
            // printed by its toString.
            answers.add("granted " + requestCode + " " + perms);
        }

        @Override
        public void onPermissionsDenied(int requestCode, List<String> perms) {
            answers.add("denied " + requestCode + " " + perms);
        }
    }

    private static Host host() {
        // setup drives the activity through create, start and resume, so dialogs can be shown at
        // once.
        return Robolectric.buildActivity(Host.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ConfirmDialog confirm(int positiveId, int negativeId) {
        ConfirmDialog dialog = new ConfirmDialog();
        // Passes the string resource ids for the two buttons under positive_id and negative_id.
        dialog.setArguments(BundleFactory.createBundle("positive_id", positiveId, "negative_id", negativeId));
        return dialog;
    }

    private static void press(BaseDialogFragment fragment, int which) {
        Dialog dialog = fragment.getDialog();
        ((AlertDialog) dialog).getButton(which).performClick();
        idle();
    }

    @Test
    public void aConfirmDialogsAnswersReachTheScreenThatShowedItByTag() {
        Host host = host();
        ConfirmDialog question = confirm(R.string.TXT_GENERAL_YES, R.string.TXT_GENERAL_NO);
        // Returns true once the dialog is shown; the negative press then reaches Host with the tag
        // it was shown under.
        assertTrue(AppUtils.showDialogInActivity(host, question, "question_dlg"));
        idle();
        press(question, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Collections.singletonList("negative question_dlg"), host.answers);

        ConfirmDialog close = confirm(R.string.TXT_GENERAL_YES, R.string.TXT_GENERAL_NO);
        AppUtils.showDialogInActivity(host, close, BaseActivity.CLOSE_DIALOG_TAG);
        idle();
        // Same dialog type as before, but the close tag makes the positive answer finish the
        // screen.
        press(close, DialogInterface.BUTTON_POSITIVE);
        assertTrue(host.isFinishing());
    }

    @Test
    public void theCallSupportDialogDialsTheSelectedCitysNumber() {
        Host host = host();
        // The city carries only an id and a contact number. Saving its id as the selected city is
        // what lets the support dialog find the number.
        VlgCity paris = new Gson().fromJson("{\"id\":\"paris\",\"contactPhoneNumber\":\"+33100000000\"}", VlgCity.class);
        CitiesManager.getInstance().storeCities(Collections.singletonList(paris));
        SelectedCityStore.INSTANCE.save("paris");
        AppUtils.showCallSupportDialog("Your account is suspended", host);
        idle();
        // The support dialog is found by the tag call_helpdesk_dlg; its positive button starts a
        // dial intent with a tel: URI of the stored number.
        press((BaseDialogFragment) host.getSupportFragmentManager().findFragmentByTag("call_helpdesk_dlg"), DialogInterface.BUTTON_POSITIVE);

        Intent dial = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+33100000000", dial.getDataString());
    }

    @Test
    public void theWaitingDialogShowsUntilItIsDismissed() {
        Host host = host();
        AppUtils.showDialogInActivity(host, new WaitingDialog.Builder().setMessage(R.string.TXT_GENERAL_WAIT_MOMENT).build(), "waiting_dlg");
        // Each show and dismiss is a fragment transaction, so the looper is idled before each
        // isFragmentShown check.
        idle();
        assertTrue(AppUtils.isFragmentShown(host, "waiting_dlg"));
        AppUtils.dismissDialogInActivity(host, "waiting_dlg");
        idle();
        assertFalse(AppUtils.isFragmentShown(host, "waiting_dlg"));
    }

    private static int showcases(Host host) {
        // Showcases attach to the window's decor view, so its direct children are counted.
        ViewGroup decor = (ViewGroup) host.getWindow().getDecorView();
        int count = 0;
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof MaterialShowcaseView) count++;
        }
        return count;
    }

    @Test
    public void aShowcaseShowsOncePerViewAndNoMore() {
        Host host = host();
        AppUtils.showShowcase(host, R.id.toolbar, R.string.TXT_GENERAL_WAIT_MOMENT, R.string.TXT_GENERAL_GOT_IT);
        // idleFor runs the work scheduled within one second, giving the showcase time to attach.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(1, showcases(host));
        // Showing records the view under its id name, toolbar. A fresh Host still sees that
        // record, so the second call adds no showcase.
        assertTrue(AppUtils.isShowcaseShown(host, "toolbar"));

        Host again = host();
        AppUtils.showShowcase(again, R.id.toolbar, R.string.TXT_GENERAL_WAIT_MOMENT, R.string.TXT_GENERAL_GOT_IT);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(0, showcases(again));
    }

    @Test
    public void aPermissionAnswerReachesTheScreenAndStartsTheSdksLocation() {
        Host host = host();
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION};
        // Robolectric records the request, so the permission asked for can be checked without a
        // system prompt.
        AppUtils.requestPermissionsCompat(host, 7, location);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(host).getLastRequestedPermission().requestedPermissions[0]);
        // Granting in the shadow application makes later permission checks pass. The result is
        // then forwarded to Host's callbacks with request code 7.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
        AppUtils.onPermissionsResult(host, 7, location, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Collections.singletonList("granted 7 [android.permission.ACCESS_FINE_LOCATION]"), host.answers);

        LocationManager manager = (LocationManager) host.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.86);
        here.setLongitude(2.35);
        // The test expects the grant to have started location updates, so a simulated position on
        // the system LocationManager makes the locator report a location.
        shadowOf(manager).simulateLocation(here);
        idle();
        assertTrue(LocatorManager.getInstance().isLocationAvailable());
    }

    @Test
    public void anAnalyticsEventReachesTheAnalyticsService() throws Exception {
        // Points the analytics client at the rule's server before the event is tracked.
        BuildConfigurationUtils.getConfiguration().getSegment().apiUrl = backend.server.url("segment");
        AppUtils.trackAnalyticsEvent("ui_action", "book_position", Collections.singletonMap("lat", "48.86"));
        // flush sends queued events now instead of waiting for Segment's batching, so the wait
        // below does not depend on its schedule.
        com.segment.analytics.Analytics.with(RuntimeEnvironment.getApplication()).flush();
        waitFor(() -> !backend.server.analyticsEvents().isEmpty());
        JsonObject event = backend.server.analyticsEvents().get(0);
        // The server sees book_position as the event name and a category among the properties.
        assertEquals("book_position", event.get("event").getAsString());
        assertNotNull(event.getAsJsonObject("properties").get("category"));
    }
}
