/*
 * Forwards a click on a damage row's photo to the adapter's listener, with the item and the
 * position captured when the listener was made.
 */
package app.map;

import android.view.View;

import com.melrivio.carshare.damage.DamageReportItemsListAdapter;

/** A row's photo opens it full screen. */
public class PhotoClickListener implements View.OnClickListener {
    private final DamageReportItemsListAdapter adapter;
    private final int position;

    public PhotoClickListener(DamageReportItemsListAdapter adapter, int position, DamageReportItemsListAdapter.DamageReportItemViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // A position past the current item count, as after items were removed, is ignored.
        if (position < adapter.items.size()) adapter.listener.onItemClick(adapter.items.get(position), position);
    }
}
