package com.melrivio.carshare.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.batch.android.R;

import app.map.ViewFinder;

public class SATAddressesRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
    public SATAddressesRecyclerViewAdapter$ViewHolder_ViewBinding(SATAddressesRecyclerViewAdapter.ViewHolder viewHolder, View view) {
        // The row layout must contain a TextView with this id, taken from that library's R class.
        viewHolder.content = ViewFinder.findRequiredViewAsType(view, R.id.content, "field 'content'", TextView.class);
    }
}
