package app.map;

import android.app.Activity;
import android.os.RemoteException;

public final class SetCurrentScreenCallback extends MeasurementClient.PendingCall {
    public final MeasurementClient outerClient;
    public final String screenClass;
    public final Activity activity;
    public final String screenName;

    public SetCurrentScreenCallback(final MeasurementClient client, Activity activity, final String screenClass, final String screenName) {
        client.super(true);
        this.outerClient= client;
        this.activity = activity;
        this.screenClass = screenClass;
        this.screenName = screenName;
    }

    @Override
    public final void execute() throws RemoteException {
        this.outerClient.service.setCurrentScreen(new ObjectHolder<>(this.activity), this.screenClass, this.screenName, this.timestamp);
    }
}
