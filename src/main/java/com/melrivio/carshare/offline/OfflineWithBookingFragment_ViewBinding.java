/*
 * Butter Knife binding for OfflineWithBookingFragment. It looks up the vehicle and Bluetooth views
 * in the inflated root, assigns them to the fragment's fields, and sends taps on the action icon
 * to onActionClick. ButterKnife.bind in onCreateView creates it, so the fields are set before the
 * fragment reads them.
 */
package com.melrivio.carshare.offline;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OfflineWithBookingFragment_ViewBinding implements Unbinder {
    public OfflineWithBookingFragment_ViewBinding(final OfflineWithBookingFragment target, View source) {
        // Each findRequired call throws if the id is absent from the layout or the view has
        // another type, so a layout mismatch fails at bind time instead of later.
        target.vehicleModel = Utils.findRequiredViewAsType(source, R.id.tv_ble_car_model, "field 'vehicleModel'", AppCompatTextView.class);
        target.vehiclePlate = Utils.findRequiredViewAsType(source, R.id.tv_ble_car_plate, "field 'vehiclePlate'", AppCompatTextView.class);
        target.vehiclePicture = Utils.findRequiredViewAsType(source, R.id.iv_ble_car, "field 'vehiclePicture'", AppCompatImageView.class);
        View view = Utils.findRequiredView(source, R.id.iv_ble_action, "field 'bleActionBtn' and method 'onActionClick'");
        target.bleActionBtn = Utils.castView(view, R.id.iv_ble_action, "field 'bleActionBtn'", AppCompatImageView.class);
        // DebouncingOnClickListener ignores further clicks until the first has been handled on the
        // main thread, so a quick double tap runs onActionClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionClick();
            }
        });
        target.bleActionText = Utils.findRequiredViewAsType(source, R.id.tv_ble_action, "field 'bleActionText'", AppCompatTextView.class);
        target.bleInfoText = Utils.findRequiredViewAsType(source, R.id.tv_ble_info_message, "field 'bleInfoText'", AppCompatTextView.class);
        target.bleActionProgress = Utils.findRequiredViewAsType(source, R.id.pb_ble_action_progress, "field 'bleActionProgress'", ProgressBar.class);
    }

    @Override
    public void unbind() {
    }
}
