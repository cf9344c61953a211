/*
 * Binds the date page's confirm button to a handler. The handler checks the picked date and the
 * stored address, then writes the date into the inherited scheduleData and calls submitSchedule.
 * An invalid date or a missing address ends the click without any message.
 */
package com.melrivio.carshare.sat;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import app.map.AppUtils;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.joda.time.base.AbstractDateTime;

public class SATDatePageFragment_ViewBinding implements Unbinder {
    private SATDatePageFragment target;


    public SATDatePageFragment_ViewBinding(final SATDatePageFragment target, View source) {
        this.target = target;
        View confirmBtnView = Utils.findRequiredView(source, R.id.scheduledTripConfirmDateBtn,
                "field 'scheduledTripConfirmDateBtn' and method 'onConfirmClick'");
        target.scheduledTripConfirmDateBtn = Utils.castView(confirmBtnView, R.id.scheduledTripConfirmDateBtn,
                "field 'scheduledTripConfirmDateBtn'", AppCompatButton.class);
        confirmBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // isDateValid and scheduleData come from the fragment's base class. A date that
                // fails the check stops here before the address is looked at.
                AbstractDateTime date = target.dateTimePicker.getPickedDate();
                if(!target.isDateValid(date))
                    return;
                //empty address
                if(target.scheduleData.address == null || target.scheduleData.address.length() <= 0)
                    return;

                // Reads the picker again rather than reusing the local date, so the stored value
                // is whatever the picker reports at this moment.
                target.scheduleData.setDate(target.dateTimePicker.getPickedDate());
                AppUtils.trackAnalyticsEvent("sat", "sat_confirm_date_clicked", null);
                // The date is stored before this call, so submitSchedule sees the new value.
                target.submitSchedule();

            }
        });

    }

    @Override
    public void unbind() {
        SATDatePageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Only the button field is nulled. dateTimePicker is set by the fragment itself, not by
        // this binding.
        target.scheduledTripConfirmDateBtn = null;
    }
}
