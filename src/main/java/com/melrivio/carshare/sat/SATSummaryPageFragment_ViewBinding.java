/*
 * Binds the summary page's confirm button to a handler that checks the stored date again. If the
 * date is no longer valid, an error dialog is shown; when the page has a parent, that
 * ParentSheet's pending callback is cleared and its dialog dismissed. Otherwise the confirmation
 * is tracked and submitSchedule is called.
 */
package com.melrivio.carshare.sat;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import app.map.AppUtils;
import app.map.ConfirmDialog;
import butterknife.internal.DebouncingOnClickListener;
import app.ParentSheet;
import butterknife.internal.Utils;

public class SATSummaryPageFragment_ViewBinding implements Unbinder {
    private SATSummaryPageFragment target;


    public SATSummaryPageFragment_ViewBinding(final SATSummaryPageFragment target, View source) {
        this.target = target;
        View confirmBtnView = Utils.findRequiredView(source, R.id.scheduledTripConfirmSummaryBtn, "field 'scheduledTripConfirmSummaryBtn' and method 'onConfirmClick'");
        target.scheduledTripConfirmSummaryBtn = Utils.castView(confirmBtnView, R.id.scheduledTripConfirmSummaryBtn, "field 'scheduledTripConfirmSummaryBtn'", AppCompatButton.class);
        confirmBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The stored date is tested at the moment of confirming rather than relying on the
                // date page's earlier check.
                if(!target.isDateValid(target.scheduleData.date)){
                    //show out off range alert
                    Bundle args = new Bundle();
                    args.putInt("title_id", R.string.TXT_GENERAL_POPUPERRORTITLE);
                    args.putInt("message_id", R.string.SAT_dateTimeStep_wrongDate_text);
                    args.putInt("positive_id", R.string.TXT_GENERAL_OK);
                    // Only a positive button id is set on this error dialog.
                    ConfirmDialog dialog = new ConfirmDialog();
                    dialog.setArguments(args);
                    AppUtils.showDialogInActivity(target.getActivity(), dialog, "sat_schedule_date_notInRange");
                    if(target.hasParent == true){
                        // The cast assumes that a page with hasParent set has a ParentSheet as its
                        // parent. Any other parent type throws ClassCastException.
                        ParentSheet parentSheet = (ParentSheet) target.parent;
                        // pendingCallback is cleared before dismiss, so any dismiss handling that
                        // reads it finds null.
                        parentSheet.pendingCallback = null;
                        parentSheet.dialog.dismiss();
                    }
                }
                else{
                    AppUtils.trackAnalyticsEvent("sat", "sat_confirm_button_clicked", null);
                    // Only a valid date reaches submitSchedule. The address is not checked again
                    // on this page.
                    target.submitSchedule();
                }
            }
        });


    }

    @Override
    public void unbind() {
        SATSummaryPageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.scheduledTripConfirmSummaryBtn = null;
    }
}
