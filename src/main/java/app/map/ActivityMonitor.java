package app.map;

import android.app.Activity;

/** Tells its callbacks of an activity's creation, resume and pause (the analytics library keeps its own monitor obfuscated). */
public final class ActivityMonitor {
    private ActivityMonitor() {
    }

    public interface Callbacks {
        void onActivityCreated(Activity activity);

        void onActivityResumed(Activity activity);

        void onActivityPaused(Activity activity);
    }
}
