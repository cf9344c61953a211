/*
 * Drives the app from a command script inside Robolectric. start() opens the backend server and
 * the launcher activity, then passes each script line to execute(), with run() advancing the main
 * looper between commands. The shared state is the stack of activity controllers. launch() pushes
 * onto it. follow() runs on every tick of run(): it opens what the top screen started, answers its
 * permission requests, starts services, and closes finishing screens through close(). close()
 * returns results to the callers recorded by launch(). window(), find() and show() all read the
 * showing dialog, else the top activity, so taps, typing and printing act on what the screen
 * shows.
 */
package com.melrivio.carshare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mapbox.geojson.Feature;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.map.MapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stubs.backend.BackendServer;

/**
 * The app's start: the backend stand-in on its port, then the manifest's launcher activity in
 * Robolectric, as a phone starts it, following the activities that it starts and granting the
 * permissions that it asks for and running the services that it starts. It reads commands, one a
 * line, from the file that the "commands" property names (standard input without it): wait MS,
 * tap NAME [N], tapmap LAT LON, pan LAT LON, at LAT LON, network off|on, camera FILE, type NAME TEXT,
 * back, show, shot FILE, quit. It is not a test and asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w393dp-h851dp")
public class AppStart {
    /**
     * Open screens, newest at the head: push() in launch() makes the head the screen on top, which
     * top(), window() and follow() read, and start() pops and destroys whatever is left from the
     * head down.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** Who started each activity for a result (the screen on top then), and with which intent. */
    private final Map<Activity, Object[]> callers = new IdentityHashMap<>();
    /**
     * Requests already answered, by identity: getLastRequestedPermission keeps returning the same
     * last request on every tick, so without this follow() would answer it again each pass, keep
     * changed true, and never leave its loop; a new request object is still answered even if it
     * asks for the same permissions.
     */
    private final Map<Object, Boolean> answeredRequests = new IdentityHashMap<>();
    /**
     * Set by the camera command; while null, every capture intent is answered as cancelled.
     */
    private File cameraFile;
    /**
     * Compared by reference in run(), so a toast is printed once and not after every later
     * command, while a new toast with the same text is still printed.
     */
    private CharSequence lastToast;
    /**
     * Reused by drawFrame() across ticks and replaced only when the window's size changes.
     */
    private Bitmap frame;
    /**
     * Used as the start id of each service start; pre-incremented, so the first start gets id 1.
     */
    private int serviceStarts;

    @Test
    public void start() throws Exception {
        // Started before the first activity so its first requests can reach it; the finally block
        // stops it however the command loop ends.
        BackendServer backend = BackendServer.start(BackendServer.DEFAULT_PORT);
        // With no property, or an empty one, commands come from standard input.
        String file = System.getProperty("commands");
        try (BufferedReader commands = new BufferedReader(file == null || file.isEmpty()
                ? new InputStreamReader(System.in) : new FileReader(file))) {
            Context context = RuntimeEnvironment.getApplication();
            // A null caller and request code -1 keep the launcher screen out of the callers map,
            // so nothing waits for its result.
            launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()), null, -1);
            // Half a second for the first screen to start up before any command runs.
            run(500);
            String line;
            while ((line = commands.readLine()) != null) {
                // The limit of three keeps the rest of the line whole for "type NAME TEXT": "type
                // email a b" gives ["type", "email", "a b"]; a blank line gives [""].
                String[] words = line.trim().split("\\s+", 3);
                // Blank lines and lines starting with # are skipped without being echoed.
                if (words[0].isEmpty() || words[0].startsWith("#")) continue;
                System.out.println("> " + line.trim());
                // Quit ends the loop before anything else runs; the finally block then tears the
                // screens down.
                if (words[0].equals("quit")) break;
                try {
                    // A failing command, including a missing word (ArrayIndexOutOfBoundsException)
                    // or a bad number, is printed with "!" and the script goes on; the 200 ms run
                    // follows only a command that succeeded.
                    execute(words);
                    run(200);
                } catch (Exception e) {
                    System.out.println("! " + e);
                }
            }
        } finally {
            while (!stack.isEmpty()) stack.pop().pause().stop().destroy();
            backend.stop();
        }
    }

    /**
     * Dispatches on the first word; words[1] and words[2] are the arguments as split in start(),
     * unparsed until the command needs them.
     */
    private void execute(String[] words) throws Exception {
        switch (words[0]) {
            case "wait":
                run(Long.parseLong(words[1]));
                break;
            case "tap":
                // The optional number picks among several visible views with that id name, in
                // depth-first order; without it the first one is tapped.
                Phone.tap(find(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 0));
                run(50);
                break;
            case "tapmap":
                // Goes through the map fragment on the top screen; mapFragment() throws when the
                // top screen hosts no map.
                mapFragment().mapController.mapManager.map.click(new LatLng(Double.parseDouble(words[1]), Double.parseDouble(words[2])));
                break;
            case "pan":
                mapFragment().mapController.mapManager.map.drag(new LatLng(Double.parseDouble(words[1]), Double.parseDouble(words[2])));
                break;
            case "at":
                // Latitude first, then longitude, as one GPS fix.
                Phone.at(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
                break;
            case "network":
                // Any word other than "on" turns the network off.
                Phone.network(words[1].equals("on"));
                break;
            case "camera":
                // Kept for takePicture(), which copies this file into a capture's output, and also
                // handed to ProcessCameraProvider.setScene.
                cameraFile = new File(words[1]);
                ProcessCameraProvider.setScene(cameraFile);
                break;
            case "type":
                ((TextView) find(words[1], 0)).setText(words.length > 2 ? words[2] : "");
                break;
            case "back":
                // A showing dialog takes the back key before the activity under it, as the front
                // window would on a phone.
                Dialog dialog = dialog();
                if (dialog != null) dialog.onBackPressed();
                else top().onBackPressed();
                break;
            case "show":
                show();
                break;
            case "shot":
                shot(new File(words[1]));
                break;
            default:
                // Printed like other failures, but with no exception thrown, so start() still runs
                // the 200 ms after it.
                System.out.println("! unknown command " + words[0]);
        }
    }

    /** Lets the app run for that long: its main looper, and the work of its other threads. */
    private void run(long millis) {
        // The loop ends only when both clocks have passed: the looper clock moves 20 ms a tick,
        // while the wall clock gives other threads, such as network calls, real time. For
        // run(200), ten ticks reach the looper target, but the loop continues until 200 ms of real
        // time have also gone by.
        long end = SystemClock.uptimeMillis() + millis;
        long wallEnd = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Followed on every tick, so a screen started or finished during a wait is handled
            // before the next tick.
            follow();
            drawFrame();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // Interrupted: returns at once and skips the toast report.
                return;
            }
        } while (SystemClock.uptimeMillis() < end || System.currentTimeMillis() < wallEnd);
        // Reported once per run, after the waiting, so a toast shown during a command appears
        // after that command's echo.
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && toast != lastToast) System.out.println("toast: " + toast);
        lastToast = toast;
    }

    /** The display's frame: the window on top is drawn when it asks to be, which moves its running animations on. */
    private void drawFrame() {
        // Nothing is drawn before the first screen is launched or after every screen has been
        // closed.
        if (stack.isEmpty()) return;
        View window = window();
        // A clean window is not redrawn; a zero width or height would make createBitmap throw, and
        // happens before the first layout.
        if (!window.isDirty() || window.getWidth() == 0 || window.getHeight() == 0) return;
        if (frame == null || frame.getWidth() != window.getWidth() || frame.getHeight() != window.getHeight()) {
            frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        }
        window.draw(new Canvas(frame));
    }

    /**
     * The stack must not be empty: peek() then returns null and this throws NullPointerException.
     */
    private Activity top() {
        return stack.peek().get();
    }

    /**
     * Starts the activity on top of the stack, as the system would for an explicit intent.
     */
    private void launch(Intent intent, Activity caller, int requestCode) throws ClassNotFoundException {
        // The old top goes to stopped, unless it is finishing; in that case close() tears it down
        // later.
        if (!stack.isEmpty() && !top().isFinishing()) stack.peek().pause().stop();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.push(controller);
        // Recorded only for a start for result (request code 0 or more), keyed by the new
        // activity's identity, so close() can return its result to the right caller.
        if (caller != null && requestCode >= 0) callers.put(controller.get(), new Object[]{caller, intent, requestCode});
        // setup() takes the activity through create, start and resume and makes it visible before
        // the screen name is printed.
        controller.setup();
        System.out.println("= " + type.getSimpleName());
    }

    /** Starts what the screens started, answers their permission requests and closes what they finished. */
    private void follow() {
        // Passes repeat until one finds nothing to do, because one step can cause another, such as
        // a permission answer that starts a screen or a screen that finishes; the loop also stops
        // once no screen is left.
        boolean changed = true;
        while (changed && !stack.isEmpty()) {
            changed = false;
            Activity top = top();
            // Only the top screen's requests are answered, and each is always granted for every
            // permission asked.
            ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
            if (request != null && !answeredRequests.containsKey(request)) {
                answeredRequests.put(request, true);
                // Granted on the application first, so permission checks made in the result
                // callback already pass.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                changed = true;
            }
            ShadowActivity.IntentForResult started = shadowOf(top).getNextStartedActivityForResult();
            if (started != null) {
                // the same start is also in the plain list of started activities
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                open(started.intent, top, started.requestCode);
                changed = true;
            }
            // Services are read from the application, so a start made by any screen or by the
            // application is run.
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null) {
                startService(service);
                changed = true;
            }
            // Iterates over a copy, because close() removes the finished controller from the
            // stack.
            for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
                if (controller.get().isFinishing()) {
                    close(controller);
                    changed = true;
                }
            }
        }
    }

    /** Android runs a service that the app starts: created, then given the start's intent. */
    private void startService(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            // Builds a new service instance for each start, then delivers the intent with flags 0
            // and the next start id.
            Robolectric.buildService(type, intent).create().startCommand(0, ++serviceStarts);
        } catch (ClassNotFoundException e) {
            System.out.println("! " + e);
        }
    }

    private void open(Intent intent, Activity caller, int requestCode) {
        // A camera capture is answered by takePicture() in place of a camera activity.
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction()) && caller != null) {
            takePicture(intent, caller, requestCode);
            return;
        }
        // Skipped here because follow() answers these requests through the shadow's last requested
        // permission.
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) return;
        // Implicit intents, and intents for other packages, are only printed; the caller then gets
        // no result.
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            System.out.println("(outside the app: " + intent + ")");
            return;
        }
        try {
            launch(intent, caller, requestCode);
        } catch (ClassNotFoundException e) {
            System.out.println("! " + e);
        }
    }

    /** The camera app: it saves what the camera sees where the intent asks, and answers. */
    private void takePicture(Intent intent, Activity caller, int requestCode) {
        // Stays cancelled unless a camera file is set, the intent gives an EXTRA_OUTPUT, and the
        // copy succeeds.
        int result = Activity.RESULT_CANCELED;
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (cameraFile != null && output != null) {
            try (OutputStream out = caller.getContentResolver().openOutputStream(output)) {
                Files.copy(cameraFile.toPath(), out);
                result = Activity.RESULT_OK;
            } catch (Exception e) {
                System.out.println("! camera: " + e);
            }
        }
        // receiveResult matches the intent the caller started with to its pending request code, so
        // the original intent is passed back with an empty data intent.
        shadowOf(caller).receiveResult(intent, result, new Intent());
    }

    private void close(ActivityController<? extends Activity> finished) {
        // Whether it was on top must be read before removal, as peek() would then return the next
        // screen.
        boolean wasTop = finished == stack.peek();
        stack.remove(finished);
        Activity activity = finished.get();
        finished.pause().stop().destroy();
        // The activity's result code and data, as it set them before finishing, go to the caller
        // recorded in launch(), matched through the same intent.
        Object[] caller = callers.remove(activity);
        if (caller != null) {
            ShadowActivity shadow = shadowOf(activity);
            shadowOf((Activity) caller[0]).receiveResult((Intent) caller[1], shadow.getResultCode(), shadow.getResultIntent());
        }
        // Only a closed top uncovers another screen; if the new top is also finishing, the next
        // pass of follow() closes it instead of resuming it.
        if (wasTop && !stack.isEmpty() && !top().isFinishing()) {
            stack.peek().restart().resume();
            System.out.println("= " + top().getClass().getSimpleName());
        }
    }

    /**
     * Only the latest dialog counts, and only while it shows; an older dialog under a dismissed
     * one is not found.
     */
    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The window on top: the dialog showing, else the activity. */
    private View window() {
        Dialog dialog = dialog();
        // The decor view is the root of the whole window, so searches and drawings include its
        // system-drawn parts.
        return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /**
     * Matches are gathered in depth-first order from the window on top: "tap ok 1" needs at least
     * two visible views named ok, else IllegalArgumentException.
     */
    private View find(String name, int index) {
        List<View> found = new ArrayList<>();
        collect(window(), name, found);
        if (found.size() <= index) throw new IllegalArgumentException("no visible view " + name + " " + index);
        return found.get(index);
    }

    private void collect(View view, String name, List<View> found) {
        // A hidden view hides its whole subtree, so no child of it is matched.
        if (!view.isShown()) return;
        if (name.equals(idName(view))) found.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), name, found);
        }
    }

    /**
     * Returns the id's entry name, or null for a view without an id, or with an id the resources
     * cannot name (getResourceEntryName throws).
     */
    private static String idName(View view) {
        if (view.getId() == View.NO_ID) return null;
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private MapFragment mapFragment() {
        // A top screen that is not a FragmentActivity fails the cast with ClassCastException.
        Fragment hosted = ((FragmentActivity) top()).getSupportFragmentManager().findFragmentById(R.id.hosted_content);
        if (!(hosted instanceof MapFragment)) throw new IllegalStateException("no map on " + top().getClass().getSimpleName());
        return (MapFragment) hosted;
    }

    /**
     * Prints the top screen's name, whether a dialog covers it, every visible text, and the map's
     * markers when no dialog shows.
     */
    private void show() {
        Dialog dialog = dialog();
        System.out.println("[" + top().getClass().getSimpleName() + (dialog != null ? " + dialog" : "") + "]");
        printTexts(window(), "  ");
        if (dialog == null) printMarkers();
    }

    /** The markers that the map shows, by layer: the things that a person sees on it. */
    private void printMarkers() {
        Fragment hosted = top() instanceof FragmentActivity
                ? ((FragmentActivity) top()).getSupportFragmentManager().findFragmentById(R.id.hosted_content) : null;
        // Nothing is printed when the top screen hosts no map fragment, or its map manager is not
        // yet set.
        if (!(hosted instanceof MapFragment) || ((MapFragment) hosted).mapController.mapManager == null) return;
        MapboxMap map = ((MapFragment) hosted).mapController.mapManager.map;
        View view = ((MapFragment) hosted).mapView;
        // A TreeMap prints the layers sorted by type name, so repeated shows are easy to compare.
        Map<String, List<String>> byType = new TreeMap<>();
        // Only what is rendered inside the map view's own rectangle is listed; features lacking a
        // type or an entity id are skipped.
        for (Feature feature : map.queryRenderedFeatures(new RectF(0, 0, view.getWidth(), view.getHeight()))) {
            if (!feature.hasProperty("type") || !feature.hasProperty("entity_id")) continue;
            byType.computeIfAbsent(feature.getStringProperty("type"), k -> new ArrayList<>()).add(feature.getStringProperty("entity_id"));
        }
        for (Map.Entry<String, List<String>> layer : byType.entrySet()) System.out.println("  map " + layer.getKey() + ": " + layer.getValue());
    }

    /**
     * Buttons and edit fields print too, as they are TextViews; newlines become spaces so each
     * view prints on one line, and the indent never grows with depth.
     */
    private void printTexts(View view, String indent) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String name = idName(view);
            System.out.println(indent + (name == null ? "-" : name) + ": " + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i), indent);
        }
    }

    private void shot(File file) throws Exception {
        View window = window();
        // At least 1 by 1 so a window that is not laid out still gives a file; unlike drawFrame(),
        // each shot draws into a fresh bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(" + file + ")");
    }
}
