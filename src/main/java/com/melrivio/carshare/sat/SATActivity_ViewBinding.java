package com.melrivio.carshare.sat;

import android.view.View;

import butterknife.Unbinder;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import app.map.DebouncedClickListener;
import app.map.ViewFinder;

public class SATActivity_ViewBinding implements Unbinder {

    public SATActivity_ViewBinding(final SATActivity target, View source) {
        // The exit button is required in the layout and runs the same onExitClick that back
        // presses use.
        ViewFinder.findRequiredView(source, R.id.scheduled_trip_exit_btn, "method 'onExitClick'").setOnClickListener(new DebouncedClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onExitClick();
            }
        });
    }

}
