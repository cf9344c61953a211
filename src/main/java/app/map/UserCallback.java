package app.map;

import com.melrivio.carshare.sdk.api.ApiCallback;
import com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum;
import com.melrivio.carshare.sdk.model.vlg.VlgUser;

/** Counts the user's download among the signed-in customer's start-up downloads. */
public class UserCallback implements ApiCallback<VlgUser> {
    public final SdkLoginManager manager;

    public UserCallback(SdkLoginManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(VlgUser user) {
        SdkLoginManager.onVehicleRequestCompleted(manager, true);
    }

    @Override
    public void onFailure(VlgErrorsEnum error) {
        SdkLoginManager.onVehicleRequestCompleted(manager, false);
    }
}
