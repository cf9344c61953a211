package app.map;

import android.content.Context;

/** The schedule-booking SDK's counterpart, started with the others; the app calls nothing else on it. */
public class DebugManager {
    public static final DebugManager INSTANCE = new DebugManager();

    public void init(Context context) {
    }
}
