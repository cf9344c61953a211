/*
 * Binds the one text view of an address row into the holder and clears it on unbind, where a
 * second call throws because the target is gone.
 */
package com.melrivio.carshare.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import butterknife.internal.Utils;

public class SATAddressesRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SATAddressesRecyclerViewAdapter.ViewHolder target;

    public SATAddressesRecyclerViewAdapter$ViewHolder_ViewBinding(SATAddressesRecyclerViewAdapter.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        // The row layout must contain a TextView with this id, taken from the app's R class.
        viewHolder.content = Utils.findRequiredViewAsType(view, R.id.content, "field 'content'", TextView.class);
    }

    @Override
    public void unbind() {
        SATAddressesRecyclerViewAdapter.ViewHolder target = this.target;
        // The target is dropped before the field is cleared, which makes a repeated unbind fail
        // loudly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.content = null;
    }
}
