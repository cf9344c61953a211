/*
 * Binds the views of one damage-report row to the public fields of a DamageReportItemViewHolder.
 * The holder's constructor calls ButterKnife.bind, so this constructor runs once for each inflated
 * row. Each lookup goes by a view id of the row layout, and a missing view makes the lookup fail
 * at once rather than leaving a null field.
 */
package com.melrivio.carshare.damage;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.melrivio.carshare.ff.helloscoot.prod.R;

import butterknife.internal.Utils;

public class DamageReportItemsListAdapter$DamageReportItemViewHolder_ViewBinding implements Unbinder {
    public DamageReportItemsListAdapter$DamageReportItemViewHolder_ViewBinding(DamageReportItemsListAdapter.DamageReportItemViewHolder target, View source) {
        target.rowCustomLayout = Utils.findRequiredViewAsType(source, R.id.row_custom_layout, "field 'rowCustomLayout'", RelativeLayout.class);
        target.rowCustomSeverity = Utils.findRequiredViewAsType(source, R.id.row_custom_severity, "field 'rowCustomSeverity'", AppCompatTextView.class);
        target.rowCustomPhoto = Utils.findRequiredViewAsType(source, R.id.row_custom_photo, "field 'rowCustomPhoto'", AppCompatImageView.class);
        target.placeholder = Utils.findRequiredViewAsType(source, R.id.placeholder_row_custom_photo, "field 'placeholder'", AppCompatImageView.class);
        // removeBtn and downloadProgress are looked up as plain Views because the adapter only
        // sets click listeners and visibility on them.
        target.removeBtn = Utils.findRequiredView(source, R.id.damage_report_remove_btn, "field 'removeBtn'");
        target.swipeRevealLayout = Utils.findRequiredViewAsType(source, R.id.swipe_reveal_layout, "field 'swipeRevealLayout'", SwipeRevealLayout.class);
        target.downloadProgress = Utils.findRequiredView(source, R.id.picture_download_spinner, "field 'downloadProgress'");
    }

    @Override
    public void unbind() {
        // Nothing to release
    }
}
