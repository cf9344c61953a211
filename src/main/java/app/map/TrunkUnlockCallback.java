package app.map;

import com.melrivio.carshare.sdk.api.ApiCallback;
import com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum;

/** Stops the trunk button's spinner once the unlock request in a trip has an answer. */
public class TrunkUnlockCallback implements ApiCallback<Void> {
    public final MapController controller;

    public TrunkUnlockCallback(MapController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(Void result) {
        MapController.getTrunkButton(controller).stopAnimation();
    }

    @Override
    public void onFailure(VlgErrorsEnum error) {
        MapController.getTrunkButton(controller).stopAnimation();
    }
}
