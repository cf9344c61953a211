package com.melrivio.carshare.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import app.map.ViewFinder;

public class SelectProfileAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Fills the four row views. onBindViewHolder sets all of them, including the check visibility
     * in both branches, so recycled rows keep no stale state.
     */
    public SelectProfileAdapter$ViewHolder_ViewBinding(SelectProfileAdapter.ViewHolder holder, View view) {
        holder.mProfileIcon = ViewFinder.findRequiredViewAsType(view, R.id.profile_icon, "field 'mProfileIcon'", ImageView.class);
        holder.mProfileName = ViewFinder.findRequiredViewAsType(view, R.id.profile_name, "field 'mProfileName'", TextView.class);
        holder.mProfileDesc = ViewFinder.findRequiredViewAsType(view, R.id.profile_desc, "field 'mProfileDesc'", TextView.class);
        holder.mSelectorCheck = ViewFinder.findRequiredViewAsType(view, R.id.selector_check, "field 'mSelectorCheck'", ImageView.class);
    }
}
