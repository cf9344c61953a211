package com.melrivio.carshare.filters;

import android.view.View;

import butterknife.Unbinder;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import app.map.ViewFinder;

/**
 * Binds the grid. The layout must contain models_grid_view as an ExpandableHeightGridView.
 */
public class FilterModelFragment_ViewBinding implements Unbinder {
    public FilterModelFragment_ViewBinding(FilterModelFragment target, View source) {
        target.gridView = ViewFinder.findRequiredViewAsType(source, R.id.models_grid_view, "field 'gridView'", ExpandableHeightGridView.class);
    }

}
