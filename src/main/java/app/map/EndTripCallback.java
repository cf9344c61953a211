package app.map;

import com.melrivio.carshare.fragments.BottomSheetTripFragment;
import com.melrivio.carshare.sdk.MelrivioSdkManager;
import com.melrivio.carshare.sdk.api.ApiCallback;
import com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum;

/**
 * The trip's end: once ended, the journey and the zones and parkings (where the car now stands)
 * are loaded again; a refusal shows why, the unknown-failure text only for CODE_1250 with the
 * engine off.
 */
public class EndTripCallback implements ApiCallback<Void> {
    public final BottomSheetTripFragment fragment;

    public EndTripCallback(BottomSheetTripFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Void result) {
        BottomSheetTripFragment.stopSpinner(fragment, fragment.endTripBtn);
        MelrivioSdkManager.Journey_Mgr.refresh();
        MelrivioSdkManager.Api_Mgr.getHomeZones(new HomeZonesCallback(this));
    }

    @Override
    public void onFailure(VlgErrorsEnum error) {
        BottomSheetTripFragment.showEndFailure(fragment, error.equals(VlgErrorsEnum.CODE_1250) && !MelrivioSdkManager.Journey_Mgr.getJourney().isEngineOn());
    }
}
