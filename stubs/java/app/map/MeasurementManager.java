// Stand-in for the measurement SDK's client (Google Play's measurement service can't be had here).
package app.map;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;

/**
 * The measurement SDK's client (not served; the measurement service is Google Play's, which can't be
 * had here, so no service is found and tasks find none to call): its tasks, stamped when made, run
 * against its service; a failure is kept.
 */
public class MeasurementManager {
    public static boolean dynamiteEnabled;
    public final String tag;
    public MeasurementService service;
    public Exception lastError;

    public MeasurementManager(String tag) {
        this.tag = tag;
    }

    public static boolean hasValidArguments(String origin, String name) {
        return origin != null && name != null;
    }

    /** Reads whether the app asks for the dynamically loaded measurement module. */
    public static void loadSettings(Context context) {
        Bundle metaData = context.getApplicationInfo().metaData;
        dynamiteEnabled = metaData != null && metaData.getBoolean("measurement.dynamite.enabled");
    }

    /** The measurement service of the device, or null when the device has none. */
    public MeasurementService createService(Context context, boolean dynamite) {
        return null;
    }

    public void handleException(Exception error, boolean fatal, boolean report) {
        lastError = error;
    }

    public abstract class Task implements Runnable {
        public final long timestamp = System.currentTimeMillis();
        public final long elapsedRealtime = SystemClock.elapsedRealtime();
        public final boolean reportErrors;

        public Task(boolean reportErrors) {
            this.reportErrors = reportErrors;
        }

        public abstract void execute() throws RemoteException;

        @Override
        public void run() {
            try {
                execute();
            } catch (RemoteException e) {
                handleException(e, false, reportErrors);
            }
        }
    }

    /** The activity callbacks that report to this client. */
    public class ActivityCallbacks {
        public final MeasurementManager outer = MeasurementManager.this;
    }
}
