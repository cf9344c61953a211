/*
 * Looks up each required view of the scheduled-trip layout and stores it in SATFragment's public
 * fields. It attaches debounced click handlers: the cancel button opens a confirmation dialog for
 * the loaded booking, and the schedule button calls onScheduleTripClick. unbind nulls every bound
 * field and may be called only once.
 */
package com.melrivio.carshare.sat;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import app.map.AppUtils;
import app.map.ConfirmDialog;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SATFragment_ViewBinding implements Unbinder {
    private SATFragment target;


    public SATFragment_ViewBinding(final SATFragment target, View source) {
        this.target = target;
        // Each lookup throws if its id is missing or its view has the wrong type, so the layout
        // must contain all eight ids.
        target.upcomingLimitationLbl = Utils.findRequiredViewAsType(source, R.id.upcomingLimitation, "field 'upcomingLimitationLbl'", AppCompatTextView.class);
        target.noResultLbl = Utils.findRequiredViewAsType(source, R.id.EmptyScheduleList, "field 'noResultLbl'", AppCompatTextView.class);
        target.scheduleNoticeLbl = Utils.findRequiredViewAsType(source, R.id.scheduleNoticeTxt, "field 'scheduleNoticeLbl'", AppCompatTextView.class);
        target.scheduleDateLbl = Utils.findRequiredViewAsType(source, R.id.scheduleDateTxt, "field 'scheduleDateLbl'", AppCompatTextView.class);
        target.scheduleLocationLbl = Utils.findRequiredViewAsType(source, R.id.scheduleLocationTxt, "field 'scheduleLocationLbl'", AppCompatTextView.class);
        View cancelBtnView = Utils.findRequiredView(source, R.id.scheduledTripCancelBtn, "field 'scheduledTripCancelBtn' and method 'onScheduleCancelClick'");
        target.scheduledTripCancelBtn = Utils.castView(cancelBtnView, R.id.scheduledTripCancelBtn, "field 'scheduledTripCancelBtn'", Button.class);
        cancelBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                SATFragment fragment = target;
                // Without a loaded booking the tap does nothing, since there is no id to cancel.
                if(fragment.scheduledBooking != null){
                    AppUtils.trackAnalyticsEvent("sat", "sat_confirm_date_clicked", null);
                    // These keys carry string resource ids for ConfirmDialog to read, not literal
                    // text.
                    Bundle args = new Bundle();
                    args.putBoolean("cancelable", true);
                    args.putInt("positive_id", R.string.TXT_GENERAL_OK);
                    args.putInt("negative_id", R.string.TXT_GENERAL_CANCEL);
                    args.putInt("message_id", R.string.SAT_myTrips_upcoming_cancelTrip_alert_message);
                    args.putInt("title_id", R.string.SAT_myTrips_upcoming_cancelTrip_alert_title);
                    ConfirmDialog confirmBookingCancellationDlg = new ConfirmDialog();
                    confirmBookingCancellationDlg.setArguments(args);
                    confirmBookingCancellationDlg.setTargetFragment(fragment, 0);
                    // SATFragment's dialog callbacks compare against this tag, so the two strings
                    // must stay identical.
                    AppUtils.showDialogInActivity(fragment.getActivity(), confirmBookingCancellationDlg, "schedule_trip_cancel_dlg");
                }
            }
        });
        View scheduleBtnView = Utils.findRequiredView(source, R.id.scheduleATripBtn, "field 'scheduleATripBtn' and method 'onScheduleTripClick'");
        target.scheduleATripBtn = Utils.castView(scheduleBtnView, R.id.scheduleATripBtn, "field 'scheduleATripBtn'", Button.class);
        scheduleBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Analytics and navigation both happen inside onScheduleTripClick.
                target.onScheduleTripClick();
            }
        });
        // Bound as a plain View because the code only shows or hides it.
        target.scheduleDetailsLayout = Utils.findRequiredView(source, R.id.scheduleDetailsLayout, "field 'scheduleDetailsLayout'");
    }

    @Override
    public void unbind() {
        SATFragment target = this.target;
        // After the first call every bound field is null, so any later access through them, such
        // as from TripsLoadCallback, finds null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.upcomingLimitationLbl = null;
        target.noResultLbl = null;
        target.scheduleNoticeLbl = null;
        target.scheduleDateLbl = null;
        target.scheduleLocationLbl = null;
        target.scheduledTripCancelBtn = null;
        target.scheduleATripBtn = null;
        target.scheduleDetailsLayout = null;
    }
}
