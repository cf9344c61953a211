/*
 * Shows the items of a damage report as a list of rows, each with its photo, a severity label and
 * a swipe-to-reveal remove button. onCreateViewHolder inflates a row, and its holder binds the row
 * views; onBindViewHolder then fills the row from the item at that position. Rows from
 * lockFromPosition onward cannot be swiped, and removeItem keeps that boundary lined up with the
 * items that shift up. The shared ViewBinderHelper tracks the open state of each row by item id,
 * so that state follows the item rather than the recycled cell.
 */
package com.melrivio.carshare.damage;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import butterknife.ButterKnife;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.sdk.reporting.model.vlg.VlgReportItem;

import java.io.File;
import java.util.List;

import app.map.PhotoClickListener;
import app.map.PhotoLoadListener;
import app.map.RemoveButtonClickListener;
import com.chauthai.swipereveallayout.ViewBinderHelper;

public class DamageReportItemsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is stored as given, and removeItem removes from it directly, so the caller's list
     * changes too.
     */
    public List<VlgReportItem> items;
    public ItemActionListener listener;
    public final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();

    /**
     * Index of the first row that can no longer be swiped open or removed; every row before it
     * can. A value of 0 locks all rows, and a value at or above the item count locks none.
     */
    public int lockFromPosition;
    public Context context;

    public DamageReportItemsListAdapter(List<VlgReportItem> items, int lockFromPosition, Context context) {
        this.items = items;
        this.lockFromPosition = lockFromPosition;
        this.context = context;
        // With open-only-one set, opening the reveal of one row closes any other open row.
        this.viewBinderHelper.setOpenOnlyOne(true);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final DamageReportItemViewHolder viewHolder = (DamageReportItemViewHolder) holder;

        // Rows at or past the lock index get their drag locked and no remove click. Earlier rows
        // are bound to the helper by item id and get a remove listener tied to this holder.
        if (position >= lockFromPosition) {
            viewHolder.swipeRevealLayout.setLockDrag(true);
            // a cell bound before to an unlocked row keeps no way to remove this one
            viewHolder.swipeRevealLayout.close(false);
            viewHolder.removeBtn.setOnClickListener(null);
        } else {
            viewHolder.swipeRevealLayout.setLockDrag(false);
            viewBinderHelper.bind(viewHolder.swipeRevealLayout, items.get(position).getId()); //bind swiperevealview to syncronize position when dragging them
            viewHolder.removeBtn.setOnClickListener(new RemoveButtonClickListener(this, viewHolder));
        }
        // The photo click listener is attached only when an ItemActionListener is already set at
        // bind time; a listener set later takes effect on rows bound after that.
        if (listener != null) {
            viewHolder.rowCustomPhoto.setOnClickListener(new PhotoClickListener(this, position, viewHolder));
        }

        // Show a placeholder when the photo cannot be loaded
        try {
            RequestManager requestManager = Glide.with(context);
            // A URL beginning with "http" is passed to Glide as a string; anything else is treated
            // as a local file path and turned into a file Uri. A null URL throws here and lands in
            // the catch below.
            Object model = items.get(position).getFileUrl().startsWith("http") ? items.get(position).getFileUrl()
                    : Uri.fromFile(new File(items.get(position).getFileUrl()));
            RequestBuilder<Drawable> request = requestManager.asDrawable();
            request.load(model);
            PhotoLoadListener loadListener = new PhotoLoadListener(this, viewHolder);
            // Clears any existing listener first, so this row's PhotoLoadListener is the only one
            // on the request.
            request.listener(null);
            request.addListener(loadListener);
            request.into(viewHolder.rowCustomPhoto);
            // Starting the load hides the placeholder and shows the spinner; only an exception
            // thrown while the request is being set up reaches the catch, which swaps them back.
            viewHolder.placeholder.setVisibility(View.GONE);
            viewHolder.downloadProgress.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            viewHolder.placeholder.setVisibility(View.VISIBLE);
            viewHolder.downloadProgress.setVisibility(View.GONE);
        }

        // Severity values up to LIGHT read as low, values above LIGHT up to MEDIUM read as medium,
        // and anything above MEDIUM reads as high; PictureFragment uses the same thresholds.
        if (items.get(position).getSeverity().getValue() <= VlgReportItem.SeverityEnum.LIGHT.getValue()) {
            viewHolder.rowCustomSeverity.setText(context.getString(R.string.Report_main_severity_low));
        } else if (items.get(position).getSeverity().getValue() <= VlgReportItem.SeverityEnum.MEDIUM.getValue()) {
            viewHolder.rowCustomSeverity.setText(context.getString(R.string.Report_main_severity_medium));
        } else {
            viewHolder.rowCustomSeverity.setText(context.getString(R.string.Report_main_severity_high));
        }
    }

    /**
     * Positions out of range are ignored. For example, with lockFromPosition at 3, removing
     * position 1 lowers it to 2, so the row that moved from 3 to 2 stays locked; removing position
     * 4 leaves it at 3.
     */
    public void removeItem(int position) {
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            // the locked rows move up with the row removed before them
            if (position < lockFromPosition) lockFromPosition--;
            notifyItemRangeRemoved(position, 1);
            // Rows from the removed position onward are rebound, so each row's stored position and
            // lock state match its new index.
            notifyItemRangeChanged(position, items.size(), null);
        }
    }

    /**
     * Asks the listener to select the item just before the given position; nothing happens at
     * position 0 or when no listener is set.
     */
    public final void dispatchPreviousItem(int position) {
        int index = position - 1;
        if ((index >= 0 && index < items.size()) && listener != null) {
            ((DamageReportFragment.ItemsListener) listener).onItemSelected(index);
        }
    }

    public interface ItemActionListener {
        void onItemClick(VlgReportItem item, int position);

        void onItemDelete(int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup itemView = (ViewGroup) LayoutInflater
            .from(parent.getContext())
            .inflate(R.layout.damage_report_overview_custom_row, parent, false);

        return new DamageReportItemViewHolder(itemView);
    }

    public class DamageReportItemViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rowCustomLayout;
        public AppCompatTextView rowCustomSeverity;
        public AppCompatImageView rowCustomPhoto;
        public AppCompatImageView placeholder;
        public View removeBtn;
        public SwipeRevealLayout swipeRevealLayout;
        public View downloadProgress;

        public DamageReportItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
