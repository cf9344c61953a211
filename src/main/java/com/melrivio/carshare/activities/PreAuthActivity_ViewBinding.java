/*
 * Binds the three state groups and the dismiss button to their layout views, each required and
 * typed, and routes button clicks to onDismissClick. ButterKnife.bind runs right after
 * setContentView in onCreate, so these fields are filled before onCreate sets their visibility.
 */
package com.melrivio.carshare.activities;

import android.view.View;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PreAuthActivity_ViewBinding implements Unbinder {
    
    public PreAuthActivity_ViewBinding(final PreAuthActivity target, View source) {
        target.loaderGroup = Utils.findRequiredViewAsType(source, R.id.preauth_view_group_loader, "field 'loaderGroup'", Group.class);
        target.failureGroup = Utils.findRequiredViewAsType(source, R.id.preauth_view_group_failure, "field 'failureGroup'", Group.class);
        target.successGroup = Utils.findRequiredViewAsType(source, R.id.preauth_view_group_success, "field 'successGroup'", Group.class);
        View view;
        view = Utils.findRequiredView(source, R.id.preauth_dismiss_btn, "field 'dismissButton' and method 'onDismissClick'");
        target.dismissButton = view;
        // Every debounced tap reaches onDismissClick, which decides by the activated flag whether
        // to finish.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) { target.onDismissClick(); }
        });
    }

    @Override
    public void unbind() {}
}
