/*
 * Measures an activity's startup in two phases. On creation it installs a one-shot layout listener
 * whose first global layout starts a trace and records layout time and memory. On resume it
 * records the same kinds of readings under resume keys. Both phases write into one shared
 * LayoutTracker, and its layoutDone and resumed flags decide when the trace is finished.
 */
package app.map;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Receives activity callbacks and traces their layout changes.
 */
public final class ActivityLayoutCallbacks implements ActivityMonitor.Callbacks {

  public final LayoutTracker tracker;

  public ActivityLayoutCallbacks(LayoutTracker tracker) {
    this.tracker = tracker;
  }

  @Override
  public void onActivityCreated(Activity activity) {
    View rootView = activity.getWindow().getDecorView();

    rootView
        .getViewTreeObserver()
        .addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
              @Override
              public void onGlobalLayout() {
                // The listener is removed before anything else so that later layout passes cannot
                // start the trace again.
                activity
                    .getWindow()
                    .getDecorView()
                    .getViewTreeObserver()
                    .removeOnGlobalLayoutListener(this);
                LayoutTracker.initTrace(tracker);
                LayoutTracker.traceActivity(
                    tracker,
                    activity,
                    "onGlobalLayout",
                    "fl.layout.time",
                    "fl.layout.runtime.memory",
                    "fl.layout.system.memory");
                tracker.layoutDone = true;
                // The trace is finished here only if the resume has already been recorded; when
                // resumed is still false, this callback leaves the trace open.
                if (tracker.resumed) {
                  tracker.finishTrace();
                }
              }
            });
  }

  @Override
  public void onActivityResumed(Activity activity) {
    LayoutTracker.traceActivity(
        tracker,
        activity,
        "onActivityResumed",
        "fl.resume.time",
        "fl.resume.runtime.memory",
        "fl.resume.system.memory");
  }

  @Override
  public void onActivityPaused(Activity activity) {}
}
