/*
 * Reports the zone-layer download to SdkLoginManager: a success counts one completed request and
 * chains the home-zone download, while a failure counts several requests at once.
 */
package app.map;

import com.melrivio.carshare.sdk.api.ApiCallback;
import com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum;
import com.melrivio.carshare.sdk.model.vlg.VlgLayer;

import java.util.List;

/**
 * Callback class for calling when zone layers have downloaded
 */
public class LayersCallback implements ApiCallback<List<VlgLayer>> {
    public final SdkLoginManager manager;

    /**
     * Constructor
     */
    public LayersCallback(SdkLoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(List<VlgLayer> currentBookingZoneList) {
        SdkLoginManager.onRequestCompleted(manager, true);
        manager.loadHomeZones();
    }

    @Override
    public void onFailure(VlgErrorsEnum error) {
        // A failure counts three requests: this one plus the home zones and cities that a success
        // would have chained, so the guest total can still reach five.
        SdkLoginManager.onRequestCompleted(manager, false);
        SdkLoginManager.onRequestCompleted(manager, false);
        SdkLoginManager.onRequestCompleted(manager, false);
    }
}
