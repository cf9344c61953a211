package app.map;

import android.os.RemoteException;

public final class AdExposureCallback extends MeasurementClient.Task {

    public final String adUnitId;

    public final MeasurementClient metadataLoader;

    public AdExposureCallback(MeasurementClient client, String adUnitId) {
        client.super(true);
        this.metadataLoader = client;
        this.adUnitId = adUnitId;
    }

    @Override
    public final void onAdExposed() throws RemoteException {
        this.metadataLoader.service.beginAdUnitExposure(this.adUnitId, this.metadata);
    }
}
