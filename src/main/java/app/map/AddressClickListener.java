/*
 * Each listener serves one row index of a SATAddressesRecyclerViewAdapter.
 */
package app.map;

import android.view.View;

import com.melrivio.carshare.fragments.SATAddressesRecyclerViewAdapter;

/** A tapped address row becomes the list's chosen address. */
public class AddressClickListener implements View.OnClickListener {
    private final SATAddressesRecyclerViewAdapter adapter;
    private final int position;

    public AddressClickListener(SATAddressesRecyclerViewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The index is fixed when the listener is made, but the address is read from the adapter's
        // list at click time.
        adapter.addressCache.put(adapter.addresses.get(position));
    }
}
