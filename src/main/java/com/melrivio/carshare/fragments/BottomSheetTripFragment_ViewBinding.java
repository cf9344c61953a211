/*
 * Connects the trip sheet's buttons and display views to BottomSheetTripFragment. The cancel,
 * pause and resume handlers first check isSpinning on their own button, so a click while that
 * button's request is in flight does nothing. Pause and resume then show the spinner, record the
 * target pendingState, and take a Bluetooth path when Bluetooth_Mgr reports a Vubox link, or the
 * fragment's plain method otherwise. The end and start buttons forward straight to the fragment.
 * The remaining lookups only assign fields.
 */
package com.melrivio.carshare.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.sdk.MelrivioSdkManager;
import com.melrivio.carshare.sdk.managers.StatesMgr;

import app.map.ConfirmDialog;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import app.map.PauseTripCallback;
import app.map.AppUtils;

/**
 * Binds BottomSheetTripFragment's views and routes each trip button through a
 * DebouncingOnClickListener to the matching fragment action.
 */
public final class BottomSheetTripFragment_ViewBinding extends BottomSheetFragment_ViewBinding {
    public BottomSheetTripFragment_ViewBinding(final BottomSheetTripFragment tripFragment, View source) {
        super(tripFragment, source);

        // The same lookup both stores the button in its field and receives the listener, so the
        // field and the clickable view are always the same object.
        View view = Utils.findRequiredView(source, R.id.cancel, "field 'cancelBookingBtn' and method 'onCancelClick'");
        tripFragment.cancelBookingBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (!tripFragment.isSpinning(tripFragment.cancelBookingBtn)) {
                    // With a scheduled booking, cancelling goes through a confirmation dialog
                    // instead of calling cancelBooking directly. The dialog's title, message and
                    // button labels are passed as string resource ids, and cancelable is passed as
                    // false.
                    if (tripFragment.hasScheduledBooking) {
                        Bundle args = new Bundle();
                        args.putBoolean("cancelable", false);
                        args.putInt("positive_id", R.string.TXT_GENERAL_OK);
                        args.putInt("negative_id", R.string.TXT_GENERAL_CANCEL);
                        args.putInt("message_id", R.string.SAT_inProgressTripCancellationAlert_message);
                        args.putInt("title_id", R.string.SAT_inProgressTripCancellationAlert_title);
                        ConfirmDialog fragment = new ConfirmDialog();
                        fragment.setArguments(args);
                        // The trip fragment is set as the dialog's target with request code 0, so
                        // the dialog's answer is routed back to the fragment rather than acted on
                        // here.
                        fragment.setTargetFragment(tripFragment, 0);
                        AppUtils.showDialogInActivity(tripFragment.getActivity(), fragment, "schedule_trip_cancel_scheduled_dlg");
                    } else {
                        tripFragment.cancelBooking();
                    }
                }
            }
        });

        view = Utils.findRequiredView(source, R.id.end_trip, "field 'endTripBtn' and method 'onEndClick'");
        tripFragment.endTripBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                tripFragment.onEndClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.start_trip, "field 'startTripBtn' and method 'onStartClick'");
        tripFragment.startTripBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                tripFragment.onStartClick();
            }
        });
        // The start loading view is looked up next to the start button but gets no listener.
        tripFragment.startTripLoading = Utils.findRequiredView(source, R.id.start_trip_loading, "field 'startTripLoading'");

        view = Utils.findRequiredView(source, R.id.pause_trip, "field 'pauseTripBtn' and method 'onPauseClick'");
        tripFragment.pauseTripBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (!tripFragment.isSpinning(tripFragment.pauseTripBtn)) {
                    // The spinner is shown before the request, so a second tap is stopped by the
                    // isSpinning check until the fragment clears it.
                    tripFragment.showSpinner(tripFragment.pauseTripBtn);
                    // pendingState already holds ON_STOP_OVER before either pause path starts, so
                    // the outcome of the request can be compared with the state that was asked
                    // for.
                    tripFragment.pendingState = StatesMgr.StateEnum.ON_STOP_OVER;
                    if (MelrivioSdkManager.Bluetooth_Mgr.isLinkedToVubox()) {
                        // When a Vubox is linked, the pause goes through Bluetooth and the
                        // fragment is handed to PauseTripCallback for the reply; otherwise
                        // pauseTrip runs directly.
                        MelrivioSdkManager.Bluetooth_Mgr.requestPauseTrip(new PauseTripCallback(tripFragment));
                    } else {
                        tripFragment.pauseTrip();
                    }
                }
            }
        });

        view = Utils.findRequiredView(source, R.id.resume_trip, "field 'resumeTripBtn' and method 'onResumeClick'");
        tripFragment.resumeTripBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (!tripFragment.isSpinning(tripFragment.resumeTripBtn)) {
                    tripFragment.showSpinner(tripFragment.resumeTripBtn);
                    // Mirrors the pause handler, except that the target state is IN_TRIP and the
                    // Bluetooth branch is handled inside the fragment.
                    tripFragment.pendingState = StatesMgr.StateEnum.IN_TRIP;
                    if (MelrivioSdkManager.Bluetooth_Mgr.isLinkedToVubox()) {
                        tripFragment.resumeBluetoothTrip();
                    } else {
                        tripFragment.resumeTrip();
                    }
                }
            }
        });

        tripFragment.linearLayoutContainer = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_trip_layout, "field 'linearLayoutContainer'", LinearLayout.class);
        tripFragment.vehicleIcon = Utils.findRequiredViewAsType(source, R.id.bottomsheet_trip_vehicle_icon, "field 'vehicleIcon'", AppCompatImageView.class);
        tripFragment.vehicleEnergyTypeIcon = Utils.findRequiredViewAsType(source, R.id.trip_energy_type_icon, "field 'vehicleEnergyTypeIcon'", AppCompatImageView.class);
        // The plate, address, distance and energy views use framework android.R ids, so the trip
        // layout must declare them under those ids.
        tripFragment.vehiclePlateText = Utils.findRequiredViewAsType(source, android.R.id.title, "field 'vehiclePlateText'", TextView.class);
        tripFragment.vehicleModelText = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_model_name, "field 'vehicleModelText'", TextView.class);
        tripFragment.vehicleNameText = Utils.findRequiredViewAsType(source, R.id.vehicle_name, "field 'vehicleNameText'", TextView.class);
        tripFragment.vehicleAddressText = Utils.findRequiredViewAsType(source, android.R.id.summary, "field 'vehicleAddressText'", TextView.class);

        tripFragment.addressLayout = Utils.findRequiredView(source, R.id.layout_address, "field 'addressLayout'");

        tripFragment.detailsLayout = Utils.findRequiredView(source, R.id.trip_details_layout, "field 'detailsLayout'");
        tripFragment.priceInfoIcon = Utils.findRequiredView(source, R.id.priceInfoIcon, "field 'priceInfoIcon'");

        tripFragment.priceLayout = Utils.findRequiredView(source, R.id.trip_price_layout, "field 'priceLayout'");
        tripFragment.vehicleEnergyValueText = Utils.findRequiredViewAsType(source, android.R.id.text2, "field 'vehicleEnergyValueText'", TextView.class);
        tripFragment.vehicleDistanceText = Utils.findRequiredViewAsType(source, android.R.id.text1, "field 'vehicleDistanceText'", TextView.class);
        tripFragment.vehiclePricingText = Utils.findRequiredViewAsType(source, R.id.textPrice, "field 'vehiclePricingText'", TextView.class);

        // Bound unconditionally like the other views; nothing in this binding decides when it is
        // shown.
        tripFragment.bluetoothDebugIndicator = Utils.findRequiredView(source, R.id.bluetooth_debug_indicator, "field 'bluetoothDebugIndicator'");

        tripFragment.defaultPriceText = Utils.findRequiredViewAsType(source, R.id.defaultPrice, "field 'defaultPriceText'", TextView.class);
    }
}
