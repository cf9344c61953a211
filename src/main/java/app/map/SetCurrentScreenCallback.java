/*
 * Queued MeasurementManager task that reports the current screen. It records an activity, a screen
 * class and a screen name, and execute forwards them with the task's timestamp to the manager's
 * service.
 */
package app.map;

import com.google.android.gms.dynamic.ObjectWrapper;
import android.app.Activity;
import android.os.RemoteException;

public final class SetCurrentScreenCallback extends MeasurementManager.Task {
    public final MeasurementManager outerClient;
    public final String screenClass;
    public final Activity activity;
    public final String screenName;

    public SetCurrentScreenCallback(final MeasurementManager client, Activity activity, final String screenClass, final String screenName) {
        // Task is an inner class of MeasurementManager, so client.super binds client as its
        // enclosing instance.
        client.super(true);
        this.outerClient= client;
        this.activity = activity;
        this.screenClass = screenClass;
        this.screenName = screenName;
    }

    @Override
    public final void execute() throws RemoteException {
        this.outerClient.service.setCurrentScreen(ObjectWrapper.wrap(this.activity), this.screenClass, this.screenName, this.timestamp);
    }
}
