/*
 * Background task that creates and initializes the measurement service. It keeps the origin and
 * name only when MeasurementManager accepts them, picks a version of the measurement dynamite
 * module, and passes these, the extras and the task timestamp to the service. Any exception goes
 * to the manager's handler.
 */
package app.map;

import com.google.android.gms.dynamic.ObjectWrapper;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.dynamite.DynamiteModule;

public final class MeasurementInitTask extends MeasurementManager.Task {
    public final String origin;
    public final String name;
    public final Context context;
    public final Bundle extras;
    public final MeasurementManager owner;

    public MeasurementInitTask(MeasurementManager manager, String origin, String name, Context context, Bundle extras) {
        manager.super(true);
        this.owner = manager;
        this.origin = origin;
        this.name = name;
        this.context = context;
        this.extras = extras;
    }

    @Override
    public final void execute() {
        try {
            String originValue = null;
            String nameValue = null;
            String tag = null;
            // If the arguments are rejected, origin, name and tag all stay null, and the service
            // is initialized without them.
            if(MeasurementManager.hasValidArguments(this.origin, this.name)) {
                nameValue = this.name;
                originValue = this.origin;
                tag = this.owner.tag;
            }
            // Settings are loaded before dynamiteEnabled is read on the next lines.
            MeasurementManager.loadSettings(this.context);
            boolean flag = false;
            // flag is set when dynamite is enabled or an origin was accepted. It chooses how the
            // service is created and how the version is picked.
            if(MeasurementManager.dynamiteEnabled || originValue != null) {
                flag = true;
            }
            this.owner.service = this.owner.createService(this.context, flag);
            // Without a service there is nothing to initialize, so the task ends here.
            if(this.owner.service == null) {
                String managerTag = this.owner.tag;
                return;
            }
            int localVersion = DynamiteModule.getLocalVersion(this.context, "com.google.android.gms.measurement.dynamite");
            int remoteVersion = DynamiteModule.zza(this.context, "com.google.android.gms.measurement.dynamite", false);
            int version;
            boolean useLocal;
            // With flag set, the newer version wins: local 5 and remote 8 give 8 with useLocal
            // false. Without it, any local version wins: local 3 and remote 8 give 3 with useLocal
            // true, and local 0 and remote 8 give 8 with useLocal false.
            if(flag) {
                version = Math.max(localVersion, remoteVersion);
                useLocal = remoteVersion < localVersion;
            }
            else {
                version = localVersion > 0 ? localVersion : remoteVersion;
                useLocal = localVersion > 0;
            }
            InitParams params = new InitParams(33025L, version, useLocal, tag, originValue, nameValue, this.extras);
            this.owner.service.initialize(ObjectWrapper.wrap(this.context), params, this.timestamp);
        }
        catch(Exception exception) {
            // Failures from loading settings, creating the service or initializing it are passed
            // to handleException and do not propagate out of the task.
            this.owner.handleException(exception, true, false);
        }
    }
}
