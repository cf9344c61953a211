package com.melrivio.carshare.filters;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import app.map.ViewFinder;

/**
 * Binds the icon and title from the filter_item_btn layout inflated into the view itself. Both are
 * looked up as required views.
 */
public class FilterItemView_ViewBinding implements Unbinder {
    public FilterItemView_ViewBinding(FilterItemView target, View source) {
        target.imageView = ViewFinder.findRequiredViewAs(source, R.id.filter_item_image, "field 'imageView'", AppCompatImageView.class);
        target.titleView = ViewFinder.findRequiredViewAs(source, R.id.filter_item_title, "field 'titleView'", TextView.class);
    }
}
