package app.map;

import android.view.MotionEvent;
import android.view.View;

import com.melrivio.carshare.fragments.BottomSheetParkingFragment;

/** Keeps a drag on the parking's vehicle list in the list, instead of moving the sheet around it. */
public class VehicleListTouchListener implements View.OnTouchListener {
    private final BottomSheetParkingFragment fragment;

    public VehicleListTouchListener(BottomSheetParkingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        view.getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP);
        return false;
    }
}
