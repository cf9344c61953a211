/*
 * Binds the five summary text views of ScheduleTripSummaryFragment by id from its inflated layout
 * and clears them on unbind. Each view's id matches its field name, and every lookup fails at once
 * if the layout lacks the id or holds another type. unbind drops the target first and then nulls
 * every field, so calling it twice throws.
 */
package com.melrivio.carshare.fragments;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import butterknife.internal.Utils;

public class ScheduleTripSummaryFragment_ViewBinding implements Unbinder {
    private ScheduleTripSummaryFragment target;

    public ScheduleTripSummaryFragment_ViewBinding(ScheduleTripSummaryFragment scheduleTripSummaryFragment, View view) {
        this.target = scheduleTripSummaryFragment;
        // Binding happens in onCreateView before the texts are set, so these fields are non-null
        // when the fragment fills them.
        scheduleTripSummaryFragment.scheduleDateTxt = Utils.findRequiredViewAsType(view, R.id.scheduleDateTxt, "field 'scheduleDateTxt'", AppCompatTextView.class);
        scheduleTripSummaryFragment.scheduleLocationTxt = Utils.findRequiredViewAsType(view, R.id.scheduleLocationTxt, "field 'scheduleLocationTxt'", AppCompatTextView.class);
        scheduleTripSummaryFragment.scheduleFeeTxt = Utils.findRequiredViewAsType(view, R.id.scheduleFeeTxt, "field 'scheduleFeeTxt'", AppCompatTextView.class);
        scheduleTripSummaryFragment.scheduleEarlyCancellationFeeTxt = Utils.findRequiredViewAsType(view, R.id.scheduleEarlyCancellationFeeTxt, "field 'scheduleEarlyCancellationFeeTxt'", AppCompatTextView.class);
        scheduleTripSummaryFragment.scheduleLateCancellationFeeTxt = Utils.findRequiredViewAsType(view, R.id.scheduleLateCancellationFeeTxt, "field 'scheduleLateCancellationFeeTxt'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        ScheduleTripSummaryFragment target = this.target;
        // A second unbind finds no target and throws instead of clearing fields that are already
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.scheduleDateTxt = null;
        target.scheduleLocationTxt = null;
        target.scheduleFeeTxt = null;
        target.scheduleEarlyCancellationFeeTxt = null;
        target.scheduleLateCancellationFeeTxt = null;
    }
}
