package app.map;

import com.melrivio.carshare.ble.action.ActionCallback;
import com.melrivio.carshare.ble.model.VlgErrorsEnum;
import com.melrivio.carshare.fragments.BottomSheetTripFragment;

/** The trip paused over the car's Bluetooth box; when the box fails, the server pauses it. */
public class PauseTripCallback implements ActionCallback<Void> {
    public final BottomSheetTripFragment fragment;

    public PauseTripCallback(BottomSheetTripFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Void result) {
        BottomSheetTripFragment.onPauseTripSuccess(fragment);
    }

    @Override
    public void onFailure(VlgErrorsEnum error) {
        BottomSheetTripFragment.requestPause(fragment);
    }
}
