/*
 * Preloads two icon sizes, small and normal, for each downloaded vehicle option through Glide,
 * then reports one completed request to SdkLoginManager, while a failure reports one unsuccessful
 * request. Like the model callback, it counts through onRequestCompleted, the same counter that
 * the guest download uses.
 */
package app.map;

import com.bumptech.glide.Glide;
import com.melrivio.carshare.sdk.api.ApiCallback;
import com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum;
import com.melrivio.carshare.sdk.model.vlg.VlgVehicleOption;
import com.melrivio.carshare.sdk.utils.RemoteIconsPathUtils;

import java.util.List;

/**
 * Callback class for calling when vehicle options are downloaded.
 */
public class VehicleOptionsCallback implements ApiCallback<List<VlgVehicleOption>> {

    public final SdkLoginManager manager;

    /**
     * Constructor
     */
    public VehicleOptionsCallback(SdkLoginManager vehicleOptionsCallback) {
        manager = vehicleOptionsCallback;
    }

    @Override
    public void onSuccess(List<VlgVehicleOption> vehicleOptionList) {
        for (VlgVehicleOption vehicleOption : vehicleOptionList) {
            // The same icon URL template is formatted twice, once with the small filter path and
            // once with the normal one, so each option yields two preloads.
            String filterSmallPath = String.format(vehicleOption.getIconUrl(), RemoteIconsPathUtils.getFilterOptionSmall(manager.context));
            Glide.with(manager.context).load(filterSmallPath).preload();
            String filterNormalPath = String.format(vehicleOption.getIconUrl(), RemoteIconsPathUtils.getFilterOptionNormal(manager.context));
            Glide.with(manager.context).load(filterNormalPath).preload();
        }
        SdkLoginManager.onRequestCompleted(manager, true);
    }

    @Override
    public void onFailure(VlgErrorsEnum error) {
        SdkLoginManager.onRequestCompleted(manager, false);
    }
}
