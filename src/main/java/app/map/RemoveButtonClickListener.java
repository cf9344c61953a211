/*
 * Deletes a damage row when its remove button is clicked: the row's position in the sectioned
 * list, which counts header rows, is turned back into the item's position before the adapter's
 * listener is told.
 */
package app.map;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melrivio.carshare.damage.DamageReportItemsListAdapter;

/** A swiped row's remove button deletes the damage that the row shows (its position among the rows, headers aside). */
public class RemoveButtonClickListener implements View.OnClickListener {
    private final DamageReportItemsListAdapter adapter;
    private final DamageReportItemsListAdapter.DamageReportItemViewHolder holder;

    public RemoveButtonClickListener(DamageReportItemsListAdapter adapter, DamageReportItemsListAdapter.DamageReportItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The row view must sit directly in a RecyclerView whose adapter is a
        // DamageReportSectionsAdapter, as these casts assume.
        RecyclerView list = (RecyclerView) holder.itemView.getParent();
        int position = ((DamageReportSectionsAdapter) list.getAdapter()).sectionedPositionToPosition(holder.getAdapterPosition());
        // Nothing happens without a listener, or when the converted position is
        // RecyclerView.NO_POSITION.
        if (adapter.listener != null && position != RecyclerView.NO_POSITION) adapter.listener.onItemDelete(position);
    }
}
