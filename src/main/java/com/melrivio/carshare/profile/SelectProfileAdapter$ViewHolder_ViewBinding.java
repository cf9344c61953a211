/*
 * Fills the four view fields of a SelectProfileAdapter row holder from the row's layout by id;
 * unbind nulls them and drops the holder reference. The holder's constructor reaches this class
 * through ButterKnife.bind, so every field is set before onBindViewHolder uses it, and a missing
 * or wrongly typed view throws at that point.
 */
package com.melrivio.carshare.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import butterknife.internal.Utils;

public class SelectProfileAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SelectProfileAdapter.ViewHolder target;

    public SelectProfileAdapter$ViewHolder_ViewBinding(SelectProfileAdapter.ViewHolder holder, View view) {
        this.target = holder;
        holder.mProfileIcon = Utils.findRequiredViewAsType(view, R.id.profile_icon, "field 'mProfileIcon'", ImageView.class);
        holder.mProfileName = Utils.findRequiredViewAsType(view, R.id.profile_name, "field 'mProfileName'", TextView.class);
        holder.mProfileDesc = Utils.findRequiredViewAsType(view, R.id.profile_desc, "field 'mProfileDesc'", TextView.class);
        holder.mSelectorCheck = Utils.findRequiredViewAsType(view, R.id.selector_check, "field 'mSelectorCheck'", ImageView.class);
    }

    @Override
    public void unbind() {
        SelectProfileAdapter.ViewHolder target = this.target;
        // This check relies on target being nulled just below, so calling unbind twice throws
        // instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mProfileIcon = null;
        target.mProfileName = null;
        target.mProfileDesc = null;
        target.mSelectorCheck = null;
    }
}
