/*
 * Queued task that tells the measurement service an activity was destroyed, passing the wrapped
 * activity and the elapsed-realtime value held on the task.
 */
package app.map;

import com.google.android.gms.dynamic.ObjectWrapper;
import android.app.Activity;
import android.os.RemoteException;

public final class ActivityDestroyTask extends MeasurementManager.Task {
  public final MeasurementManager.ActivityCallbacks callbacks;
  public final Activity activity;
  
  public ActivityDestroyTask(MeasurementManager.ActivityCallbacks callbacks, Activity activity) {
    // Task is an inner class of MeasurementManager, so its constructor is called on the manager
    // that owns the callbacks.
    callbacks.outer.super(true);
    this.callbacks = callbacks;
    this.activity = activity;
  }
  
  @Override
  public final void execute() throws RemoteException {
    this.callbacks.outer.service.onActivityDestroyed(ObjectWrapper.wrap(this.activity), this.elapsedRealtime);
  }
}
