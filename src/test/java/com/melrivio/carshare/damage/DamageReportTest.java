/*
 * Drives the damage report screen end to end under Robolectric, against the stub backend that the
 * rule holds. Every test starts from a booking made in the setup, which signs in, accepts the
 * city's terms, books v1 and waits until the journey's vehicle has its model. The helpers open the
 * report in FeatureActivity, start a new damage, and answer the camera intent by writing a JPEG to
 * the path that the picture fragment chose. The tests then read the items the backend received.
 * The last test shows the cleanliness dialog on a bare host and checks the item it sends.
 */
package com.melrivio.carshare.damage;

import static com.melrivio.carshare.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melrivio.carshare.BackendRule;
import com.melrivio.carshare.CarshareApplication;
import com.melrivio.carshare.activities.FeatureActivity;
import com.melrivio.carshare.config.BuildConfigurationUtils;
import com.melrivio.carshare.dialog.CleanlinessDialog;
import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.sdk.MelrivioSdkManager;
import com.melrivio.carshare.sdk.model.vlg.VlgJourney;
import com.melrivio.carshare.services.FileUploadService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.map.ApiManagerTest;
import app.map.AppUtils;
import app.map.ScreenFoundationTest;
import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DamageReportTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own rule and server; the
     * tests read from that server what the app sent.
     */
    @Rule
    public final BackendRule backend = new BackendRule();
    /**
     * Id of the journey booked in the setup, passed as booking_id whenever the report is opened.
     */
    private String journeyId;

    /** Alice's booking of v1, whose journey and vehicle the app has read. */
    @Before
    public void bookAVehicle() throws Exception {
        // The file provider keeps its folders across the tests of one process: this test's are new.
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so access must be lifted before it can be read;
        // clearing the map makes the provider read its roots again in this test's application.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        CarshareApplication app = (CarshareApplication) RuntimeEnvironment.getApplication();
        // The shadow grants CAMERA before any screen opens, so permission checks for the camera
        // pass in every test.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        app.initializationCompleted();
        app.onAppForeground();
        // The steps run in this order: sign in, accept the terms, book. ok hands back the
        // callback's value, so the journey's id is ready on the next line.
        ApiManagerTest.<Void>ok(cb -> MelrivioSdkManager.Credentials_Mgr.signInAsCustomer("alice@example.com", "alice-secret", null, null, cb));
        ApiManagerTest.<Void>ok(cb -> MelrivioSdkManager.Api_Mgr.acceptCityTermsOfUse("paris", cb));
        journeyId = ApiManagerTest.<VlgJourney>ok(cb -> MelrivioSdkManager.Api_Mgr.requestBooking("v1", "paris-ff", null, cb)).getId();
        // refresh does not wait for the journey; waiting for the vehicle's model ensures the
        // report can read the vehicle once it opens.
        MelrivioSdkManager.Journey_Mgr.refresh();
        waitFor(() -> MelrivioSdkManager.Journey_Mgr.getJourneyVehicle().getModel() != null);
    }


    /**
     * Runs the tasks already due on the main looper without moving the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts FeatureActivity with the extras of a report, then moves the clock 20 ms at a time
     * until the fragment has its four damage images and a selected area.
     */
    private DamageReportFragment openTheReport() {
        Intent intent = new Intent().putExtra("feature_type", 3216).putExtra("vehicle_id", "v1").putExtra("booking_id", journeyId)
                .putExtra("user_id", "alice@example.com").putExtra("feature_is_in_trip", false);
        FeatureActivity activity = Robolectric.buildActivity(FeatureActivity.class, intent).setup().get();
        DamageReportFragment report = (DamageReportFragment) activity.contentFragment;
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return report.damageImageViews.size() == 4 && report.selectedAreaTag != null;
        });
        return report;
    }

    /**
     * Clicks add damage, lets 20 ms pass, checks that the damage panel is shown and returns the
     * picture page at index 0 of the pager.
     */
    private static PictureFragment newDamage(DamageReportFragment report) {
        report.addDamageBtn.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(View.VISIBLE, report.damageReportView.getVisibility());
        return (PictureFragment) report.pagerAdapter.getFragment(0);
    }

    /** Answers the capture request as a camera app does: the photo in the file it was given. */
    private static void takeThePhoto(PictureFragment picture, boolean taken) throws Exception {
        // The last activity started for a result must be the capture intent, and its intent is the
        // key that receiveResult matches on.
        Intent capture = shadowOf(picture.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", capture.getAction());
        if (taken) {
            // The parent folder may not exist yet, so it is made before an 800x600 JPEG at quality
            // 90 is written to imagePath.
            new File(picture.imagePath).getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(picture.imagePath)) {
                Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // No data intent is passed, as with a camera that writes to the file it was given; a
        // cancel leaves the file unwritten.
        shadowOf(picture.getActivity()).receiveResult(capture, taken ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        idle();
    }

    @Test
    public void aDamageWithAPhotoAndACommentIsReportedUploadedDeletedAndTheReportFinished() throws Exception {
        DamageReportFragment report = openTheReport();
        assertEquals("front", report.selectedAreaTag);
        assertTrue(report.addDamageBtn.isActivated());

        PictureFragment picture = newDamage(report);
        // pictureIcon and then takePictureBtn lead to the capture intent that takeThePhoto
        // answers.
        picture.pictureIcon.performClick();
        picture.takePictureBtn.performClick();
        idle();
        takeThePhoto(picture, true);
        // The draft points at a file that exists once the photo is in.
        assertTrue(new File(picture.itemDraft.filePath).exists());
        picture.comment.setText("Scratch on the bumper");
        picture.doneBtn.performClick();
        idle();
        // damageCount reaches 1 only after the item is sent, hence the wait; the panel is hidden
        // again afterwards.
        waitFor(() -> report.damageCount == 1);
        assertEquals(View.INVISIBLE, report.damageReportView.getVisibility());
        // The one item the backend holds carries the selected area, with the comment as the first
        // entry of vlgItemComments.
        JsonObject item = backend.server.reportItems().get(0);
        assertEquals("front", item.get("areaId").getAsString());
        assertEquals("Scratch on the bumper", item.getAsJsonArray("vlgItemComments").get(0).getAsJsonObject().get("description").getAsString());

        // Robolectric records a started service without running it, so the test runs
        // FileUploadService itself with start id 1 and waits until the item gains a fileUrl.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FileUploadService.class.getName(), upload.getComponent().getClassName());
        Robolectric.buildService(FileUploadService.class, upload).create().startCommand(0, 1);
        waitFor(() -> backend.server.reportItems().get(0).has("fileUrl"));

        RecyclerView list = report.damageListView;
        // A RecyclerView makes no rows until it is measured and laid out; a 1000x2000 frame gives
        // the view holders.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // One damage gives two entries, with the damage's row at position 1.
        assertEquals(2, list.getAdapter().getItemCount());
        DamageReportItemsListAdapter.DamageReportItemViewHolder row = (DamageReportItemsListAdapter.DamageReportItemViewHolder) list.findViewHolderForAdapterPosition(1);
        // The remove button sits under the swipe layout, which is opened without animation before
        // the click.
        row.swipeRevealLayout.open(false);
        row.removeBtn.performClick();
        // Removal deletes the item on the backend and drops the count to 0, and the list is then
        // empty.
        waitFor(() -> backend.server.reportItems().isEmpty() && report.damageCount == 0);
        assertEquals(0, list.getAdapter().getItemCount());

        // With no damage left, send asks for confirmation in dismiss_dlg, and its positive button
        // finishes the activity.
        report.toolbarSendBtn.performClick();
        idle();
        ((AlertDialog) ((androidx.fragment.app.DialogFragment) report.getActivity().getSupportFragmentManager().findFragmentByTag("dismiss_dlg"))
                .getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(report.getActivity().isFinishing());
    }

    @Test
    public void aReportThatCannotBeHadLeavesNoSpinner() {
        // With the backend stopped the report cannot load; the test passes only if the loading
        // list is hidden anyway.
        backend.server.stop();
        Intent intent = new Intent().putExtra("feature_type", 3216).putExtra("vehicle_id", "v1").putExtra("booking_id", journeyId)
                .putExtra("user_id", "alice@example.com").putExtra("feature_is_in_trip", false);
        FeatureActivity activity = Robolectric.buildActivity(FeatureActivity.class, intent).setup().get();
        DamageReportFragment report = (DamageReportFragment) activity.contentFragment;
        waitFor(() -> report.loadingRecyclerview.getVisibility() == View.GONE);
    }

    @Test
    public void aMandatoryPhotoOpensTheCameraAndItsAbsenceIsQuestioned() throws Exception {
        // With the picture mandatory, the comment stays disabled while no photo exists.
        BuildConfigurationUtils.getConfiguration().getFeatures().getDamageReport().setPictureMandatory(true);
        DamageReportFragment report = openTheReport();
        PictureFragment picture = newDamage(report);
        assertFalse(picture.comment.isEnabled());
        // Two seconds let the fragment start the camera by itself, with no click on the picture
        // icon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A cancelled capture brings up the picture_fragment_mandatory_empty dialog and sends no
        // item to the backend.
        takeThePhoto(picture, false);
        assertTrue(picture.getParentFragmentManager().findFragmentByTag("picture_fragment_mandatory_empty") != null);
        assertTrue(backend.server.reportItems().isEmpty());
    }

    @Test
    public void theCleanlinessReportIsSentToTheBookingsReport() {
        // The dialog is shown on a bare host activity, apart from the report screen.
        ScreenFoundationTest.Host host = Robolectric.buildActivity(ScreenFoundationTest.Host.class).setup().get();
        CleanlinessDialog.Builder builder = new CleanlinessDialog.Builder().setTitle(R.string.Report_cleanliness_popup_title)
                .setPositiveButton(R.string.TXT_GENERAL_OK).setNegativeButton(R.string.TXT_GENERAL_CANCEL);
        CleanlinessDialog dialog = (CleanlinessDialog) builder.build();
        AppUtils.showDialogInActivity(host, dialog, "cleanliness_dlg");
        idle();
        ((RadioGroup) dialog.content.findViewById(R.id.cleanliness_levels)).check(R.id.cleanliness_dirty);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After dirty is checked and OK is pressed, an item of type CLEANLINESS reaches the
        // backend.
        waitFor(() -> !backend.server.reportItems().isEmpty());
        JsonObject item = backend.server.reportItems().get(0);
        assertEquals("CLEANLINESS", item.get("type").getAsString());
    }
}
