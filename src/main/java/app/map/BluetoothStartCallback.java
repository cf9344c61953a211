package app.map;

import com.melrivio.carshare.ble.action.ActionCallback;
import com.melrivio.carshare.ble.model.VlgErrorsEnum;
import com.melrivio.carshare.fragments.BottomSheetTripFragment;

/** The trip started over the car's Bluetooth box; when the box fails, the server starts it. */
public class BluetoothStartCallback implements ActionCallback<Void> {
    public final BottomSheetTripFragment fragment;

    public BluetoothStartCallback(BottomSheetTripFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Void result) {
        BottomSheetTripFragment.onStartTripSuccess(fragment);
    }

    @Override
    public void onFailure(VlgErrorsEnum error) {
        BottomSheetTripFragment.requestStartTrip(fragment);
    }
}
