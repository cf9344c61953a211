/*
 * Copies the views with ids loc_usage_title, loc_usage_description and loc_usage_dismiss_btn into
 * the matching LocationUsageFragment fields; each required lookup throws if its id is absent from
 * source.
 */
package com.melrivio.carshare.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import butterknife.internal.Utils;

public class LocationUsageFragment_ViewBinding implements Unbinder {

    public LocationUsageFragment_ViewBinding(LocationUsageFragment target, View source) {
        target.title = Utils.findRequiredViewAsType(source, R.id.loc_usage_title, "field 'title'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.loc_usage_description, "field 'description'", TextView.class);
        target.dismiss_btn = Utils.findRequiredView(source, R.id.loc_usage_dismiss_btn, "field 'dismiss_btn'");
    }

    @Override
    public void unbind() {
        // the target is not kept, so nothing is released
    }
}
