/*
 * Binds the icon and title views of a filter item into its fields. The item binds itself, so
 * source is the item view.
 */
package com.melrivio.carshare.filters;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import butterknife.internal.Utils;

public class FilterItemView_ViewBinding implements Unbinder {
    private FilterItemView target;

    public FilterItemView_ViewBinding(FilterItemView target, View source) {
        this.target = target;
        target.imageView = Utils.findRequiredViewAsType(source, R.id.filter_item_image, "field 'imageView'", AppCompatImageView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.filter_item_title, "field 'titleView'", TextView.class);
    }

    @Override
    public void unbind() {
        FilterItemView target = this.target;
        // A second unbind throws IllegalStateException. Clearing the fields drops the references
        // to the child views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.imageView = null;
        target.titleView = null;
    }
}
