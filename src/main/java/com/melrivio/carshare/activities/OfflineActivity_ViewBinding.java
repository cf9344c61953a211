/*
 * Assigns layoutContent the required layout_offline_content view, the container
 * showAppropriateFragment fills. A layout without that id fails at bind time.
 */
package com.melrivio.carshare.activities;

import android.view.View;

import butterknife.Unbinder;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import butterknife.internal.Utils;

public class OfflineActivity_ViewBinding implements Unbinder {
    
    public OfflineActivity_ViewBinding(OfflineActivity target, View source) {
        target.layoutContent = Utils.findRequiredView(source, R.id.layout_offline_content, "field 'layoutContent'");
    }

    @Override
    public void unbind() {}
}
