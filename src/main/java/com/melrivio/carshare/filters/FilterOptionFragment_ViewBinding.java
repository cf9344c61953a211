package com.melrivio.carshare.filters;

import android.view.View;

import butterknife.Unbinder;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import app.map.ViewFinder;

/**
 * Binds the grid. The layout must contain options_grid_view as an ExpandableHeightGridView.
 */
public class FilterOptionFragment_ViewBinding implements Unbinder {
    public FilterOptionFragment_ViewBinding(FilterOptionFragment target, View source) {
        target.gridView = ViewFinder.findRequiredViewAsType(source, R.id.options_grid_view, "field 'gridView'", ExpandableHeightGridView.class);
    }

}
