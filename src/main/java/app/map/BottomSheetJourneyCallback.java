/*
 * API callback for a VlgJourney request. On success the journey goes to updateJourney on the
 * AutoEndTripManager instance, which is looked up at the moment the response arrives.
 */
package app.map;

import com.melrivio.carshare.fragments.BottomSheetTripFragment;
import com.melrivio.carshare.sdk.api.ApiCallback;
import com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum;
import com.melrivio.carshare.sdk.model.vlg.VlgJourney;

public class BottomSheetJourneyCallback implements ApiCallback<VlgJourney> {

    public BottomSheetJourneyCallback(BottomSheetTripFragment bottomSheetTripFragment) {
    }

    @Override
    public void onSuccess(VlgJourney vlgJourney) {
        AutoEndTripManager.getInstance().updateJourney(vlgJourney);
    }

    @Override
    public void onFailure(VlgErrorsEnum requestFailure) {
    }
}
