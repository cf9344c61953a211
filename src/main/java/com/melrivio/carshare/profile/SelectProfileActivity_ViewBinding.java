/*
 * Connects SelectProfileActivity's close button and list fields to views found by id in the given
 * layout, and clears them again on unbind. Each lookup is required, so a missing or wrongly typed
 * view fails while binding instead of leaving a null field.
 */
package com.melrivio.carshare.profile;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import butterknife.internal.Utils;

public class SelectProfileActivity_ViewBinding implements Unbinder {
    private SelectProfileActivity target;

    public SelectProfileActivity_ViewBinding(SelectProfileActivity activity, View view) {
        this.target = activity;
        activity.mCloseBtn = Utils.findRequiredViewAsType(view, R.id.closeBtn, "field 'mCloseBtn'", ImageView.class);
        activity.mRecycler = Utils.findRequiredViewAsType(view, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SelectProfileActivity target = this.target;
        // A second unbind throws, because the first one nulls target just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mCloseBtn = null;
        target.mRecycler = null;
    }
}
