/*
 * Preloads the filter icon of each downloaded vehicle model through Glide, then reports one
 * completed request to SdkLoginManager; a failure reports one unsuccessful request and loads
 * nothing.
 */
package app.map;

import com.bumptech.glide.Glide;
import com.melrivio.carshare.sdk.api.ApiCallback;
import com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum;
import com.melrivio.carshare.sdk.model.vlg.VlgVehicleModel;
import com.melrivio.carshare.sdk.utils.RemoteIconsPathUtils;

import java.util.List;

/**
 * Callback class for calling when vehicle models are downloaded.
 */
public class VehicleModelsCallback implements ApiCallback<List<VlgVehicleModel>> {

    public final SdkLoginManager manager;

    /**
     * Constructor
     */
    public VehicleModelsCallback(SdkLoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(List<VlgVehicleModel> vehicleModelList) {

        for (VlgVehicleModel vehicleModel : vehicleModelList) {
            // The model's icon URL is a format template, and its placeholder is filled with the
            // value that RemoteIconsPathUtils.getFilterModel returns for this context.
            String filterPath = String.format(vehicleModel.getIconUrl(), RemoteIconsPathUtils.getFilterModel(manager.context));
            Glide.with(manager.context).load(filterPath).preload();
        }
        // Reported only after every icon has been queued; an empty list still counts as one
        // success.
        SdkLoginManager.onRequestCompleted(manager, true);
    }

    @Override
    public void onFailure(VlgErrorsEnum error) {
        SdkLoginManager.onRequestCompleted(manager, false);
    }
}
