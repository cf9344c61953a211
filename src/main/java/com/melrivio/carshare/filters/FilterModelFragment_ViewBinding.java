/*
 * Links FilterModelFragment's gridView to the models_grid_view child of the inflated layout and
 * clears that link on unbind; a second unbind throws.
 */
package com.melrivio.carshare.filters;

import android.view.View;

import butterknife.Unbinder;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import butterknife.internal.Utils;

public class FilterModelFragment_ViewBinding implements Unbinder {
    private FilterModelFragment target;

    public FilterModelFragment_ViewBinding(FilterModelFragment target, View source) {
        this.target = target;
        target.gridView = Utils.findRequiredViewAsType(source, R.id.models_grid_view, "field 'gridView'", ExpandableHeightGridView.class);
    }

    @Override
    public void unbind() {
        FilterModelFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the target first is what makes the guard above reject a repeat call.
        this.target = null;
        target.gridView = null;
    }
}
