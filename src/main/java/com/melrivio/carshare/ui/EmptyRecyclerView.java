/*
 * RecyclerView that watches its adapter's data and swaps visibility with a separate empty view.
 * When the adapter has no items, the empty view shows and the list is gone; otherwise the reverse.
 */
package com.melrivio.carshare.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A list that shows its empty view instead of itself while it has no rows. */
public class EmptyRecyclerView extends RecyclerView {
    private View emptyView;
    /**
     * One observer, moved from adapter to adapter by setAdapter. It reacts to full changes,
     * insertions and removals, the notifications that can change the item count.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            update();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            update();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            update();
        }
    };

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void update() {
        // Does nothing until both an empty view and an adapter are set. So setEmptyView and
        // setAdapter can be called in either order: the second call applies the state.
        if (emptyView == null || getAdapter() == null) return;
        boolean empty = getAdapter().getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregisters from the old adapter first, so that adapter's changes no longer toggle this
        // list's visibility.
        if (getAdapter() != null) getAdapter().unregisterAdapterDataObserver(observer);
        super.setAdapter(adapter);
        if (adapter != null) adapter.registerAdapterDataObserver(observer);
        update();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        update();
    }
}
