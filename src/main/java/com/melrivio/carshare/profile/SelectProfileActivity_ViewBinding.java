package com.melrivio.carshare.profile;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import app.map.ViewFinder;

public class SelectProfileActivity_ViewBinding implements Unbinder {
    /**
     * Fills the two fields that onCreate configures right after ButterKnife.bind. Both views must
     * exist in fragment_select_profile.
     */
    public SelectProfileActivity_ViewBinding(SelectProfileActivity activity, View view) {
        activity.mCloseBtn = ViewFinder.findRequiredViewAsType(view, R.id.closeBtn, "field 'mCloseBtn'", ImageView.class);
        activity.mRecycler = ViewFinder.findRequiredViewAsType(view, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    }
}
