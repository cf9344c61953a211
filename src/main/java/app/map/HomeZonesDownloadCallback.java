package app.map;

import com.melrivio.carshare.sdk.api.ApiCallback;
import com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum;
import com.melrivio.carshare.sdk.model.vlg.VlgHomeZone;

import java.util.List;

/**
 * Counts the home zones among the signed-in customer's start-up downloads, then downloads the
 * cities, which count as the last of them.
 */
public class HomeZonesDownloadCallback implements ApiCallback<List<VlgHomeZone>> {
    public final SdkLoginManager manager;

    public HomeZonesDownloadCallback(SdkLoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(List<VlgHomeZone> homeZones) {
        SdkLoginManager.onVehicleRequestCompleted(manager, true);
        manager.loadCitiesForDownload();
    }

    @Override
    public void onFailure(VlgErrorsEnum error) {
        SdkLoginManager.onVehicleRequestCompleted(manager, false);
        SdkLoginManager.onVehicleRequestCompleted(manager, false);
    }
}
