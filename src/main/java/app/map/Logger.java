package app.map;

import android.util.Log;

/** Writes to the device log at the given priority. */
public final class Logger {
    private Logger() {
    }

    public static void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
