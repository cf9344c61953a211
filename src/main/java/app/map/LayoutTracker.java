package app.map;

import android.app.Activity;
import android.os.SystemClock;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A screen's performance trace (the analytics library keeps its own obfuscated): from its start,
 * each step records under its keys the time taken and the memory that the app's runtime uses.
 */
public class LayoutTracker {
    public final Map<String, Long> measures = new LinkedHashMap<>();
    public long startedAt;
    public boolean layoutDone;
    public boolean resumed;
    public boolean finished;

    public static void initTrace(LayoutTracker tracker) {
        tracker.startedAt = SystemClock.elapsedRealtime();
    }

    public static void traceActivity(LayoutTracker tracker, Activity activity, String step, String timeKey, String runtimeMemoryKey, String systemMemoryKey) {
        Runtime runtime = Runtime.getRuntime();
        tracker.measures.put(timeKey, SystemClock.elapsedRealtime() - tracker.startedAt);
        tracker.measures.put(runtimeMemoryKey, runtime.totalMemory() - runtime.freeMemory());
        tracker.measures.put(systemMemoryKey, runtime.totalMemory());
    }

    public void finishTrace() {
        finished = true;
    }
}
