package com.melrivio.carshare.filters;

import android.view.View;

import butterknife.Unbinder;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import app.map.ViewFinder;

public class FilterEnergyTypeFragment_ViewBinding implements Unbinder {
    public FilterEnergyTypeFragment_ViewBinding(FilterEnergyTypeFragment target, View source) {
        // Only the grid is bound here; its adapter and click listener are attached in
        // onCreateView.
        target.gridView = ViewFinder.findRequiredViewAs(source, R.id.energy_type_grid_view, "field 'gridView'", ExpandableHeightGridView.class);
    }
}
