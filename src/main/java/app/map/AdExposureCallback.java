/*
 * Reports that exposure to an ad unit has begun. When the task runs, it sends the unit id and the
 * task's elapsedRealtime to the client's measurement service, which may throw RemoteException.
 */
package app.map;

import android.os.RemoteException;

public final class AdExposureCallback extends MeasurementManager.Task {

    public final String adUnitId;

    public final MeasurementManager client;

    public AdExposureCallback(MeasurementManager client, String adUnitId) {
        client.super(true);
        this.client = client;
        this.adUnitId = adUnitId;
    }

    @Override
    public final void execute() throws RemoteException {
        this.client.service.beginAdUnitExposure(this.adUnitId, this.elapsedRealtime);
    }
}
