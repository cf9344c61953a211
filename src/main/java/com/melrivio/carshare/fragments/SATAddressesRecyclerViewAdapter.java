/*
 * Shows a list of address items, one text row each, and gives every row a click listener built
 * from the adapter and that row's position. The row text comes from displayLabel, which falls back
 * through three labels and skips any that are null or all digits. The public addresses list is
 * filled from outside, and nothing here calls a notify method, so whoever changes it must tell the
 * adapter.
 */
package com.melrivio.carshare.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import java.util.ArrayList;
import java.util.List;

import app.map.Address;
import app.map.AddressClickListener;
import app.map.AddressItem;
import app.map.ItemCache;

public class SATAddressesRecyclerViewAdapter extends RecyclerView.Adapter {

    public List<AddressItem> addresses = new ArrayList<>();

    public final ItemCache<AddressItem> addressCache = new ItemCache<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_sat_addresses, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder cHolder, int position) {

        // The bind-time position is captured for the click listener, which receives the adapter
        // and that index.
        final int offset = position;
        ViewHolder holder = (ViewHolder) cHolder;

        holder.content.setText(displayLabel(addresses.get(offset)));
        holder.itemView.setOnClickListener(new AddressClickListener(this, offset));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView content;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    // Picks the first label that is not purely numeric
    public static String displayLabel(AddressItem address) {
        // A null item shows as an empty row.
        if (address == null) return "";
        // Each item must be an Address, or the cast throws.
        String label = ((Address) address).primaryLabel;
        if (label == null || label.matches("[0-9]+")) label = ((Address) address).secondaryLabel;
        // For example, primary "12" and secondary "Main St" give "Main St". If the secondary label
        // also fails, the fallback is returned as it is, even when it is null or numeric.
        if (label == null || label.matches("[0-9]+")) label = ((Address) address).fallbackLabel;
        return label;
    }
}
