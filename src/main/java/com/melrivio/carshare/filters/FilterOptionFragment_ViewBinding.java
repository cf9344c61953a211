/*
 * Links FilterOptionFragment's gridView to options_grid_view in the inflated layout and clears it
 * on unbind; a second unbind throws.
 */
package com.melrivio.carshare.filters;

import android.view.View;

import butterknife.Unbinder;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import butterknife.internal.Utils;

public class FilterOptionFragment_ViewBinding implements Unbinder {
    private FilterOptionFragment target;

    public FilterOptionFragment_ViewBinding(FilterOptionFragment target, View source) {
        this.target = target;
        target.gridView = Utils.findRequiredViewAsType(source, R.id.options_grid_view, "field 'gridView'", ExpandableHeightGridView.class);
    }

    @Override
    public void unbind() {
        FilterOptionFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target makes the guard above reject any repeat call.
        this.target = null;
        target.gridView = null;
    }
}
