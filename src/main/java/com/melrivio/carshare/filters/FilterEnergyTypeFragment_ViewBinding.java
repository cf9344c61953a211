/*
 * Binds only the grid view of the energy type filter into the fragment. The fragment sets the
 * adapter and the click listener itself.
 */
package com.melrivio.carshare.filters;

import android.view.View;

import butterknife.Unbinder;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import butterknife.internal.Utils;

public class FilterEnergyTypeFragment_ViewBinding implements Unbinder {
    private FilterEnergyTypeFragment target;

    public FilterEnergyTypeFragment_ViewBinding(FilterEnergyTypeFragment target, View source) {
        this.target = target;
        target.gridView = Utils.findRequiredViewAsType(source, R.id.energy_type_grid_view, "field 'gridView'", ExpandableHeightGridView.class);
    }

    @Override
    public void unbind() {
        FilterEnergyTypeFragment target = this.target;
        // A second unbind throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.gridView = null;
    }
}
