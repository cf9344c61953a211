/*
 * Wires the required exit button under the bound view to SATActivity.onExitClick. The only state
 * it keeps is the activity reference, which unbind releases exactly once.
 */
package com.melrivio.carshare.sat;

import android.view.View;

import butterknife.Unbinder;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SATActivity_ViewBinding implements Unbinder {
    private SATActivity target;


    public SATActivity_ViewBinding(final SATActivity target, View source) {
        this.target = target;
        // findRequiredView throws if the layout lacks this id. The debouncing listener suppresses
        // rapid repeat clicks.
        Utils.findRequiredView(source, R.id.scheduled_trip_exit_btn, "method 'onExitClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onExitClick();
            }
        });
    }

    @Override
    public void unbind() {
        SATActivity target = this.target;
        // A second unbind throws. Clearing the field does not detach the click listener, which
        // holds its own captured reference to the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
    }
}
