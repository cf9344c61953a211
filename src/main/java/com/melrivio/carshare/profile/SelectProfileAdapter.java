/*
 * Renders each profile as a row with an icon, title, description and a check mark on the selected
 * profile, and forwards taps to a ProfileSelectListener. SelectProfileActivity passes in the list
 * and the listener; a null list yields no rows. Rows are inflated in onCreateViewHolder, their
 * views are bound into ViewHolder fields through ButterKnife, and they are filled per position in
 * onBindViewHolder.
 */
package com.melrivio.carshare.profile;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.sdk.model.vlg.VlgUserProfile;

import java.util.List;

import app.map.AppUtils;

public class SelectProfileAdapter extends RecyclerView.Adapter<SelectProfileAdapter.ViewHolder> {

    /**
     * Holds one row's views; the constructor binds them, so they are set before any
     * onBindViewHolder call.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mProfileIcon;
        public TextView mProfileName;
        public TextView mProfileDesc;
        public ImageView mSelectorCheck;
        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    public List<VlgUserProfile> profiles;
    public SelectProfileActivity.ProfileSelectListener listener;

    public SelectProfileAdapter(List<VlgUserProfile> profiles, SelectProfileActivity.ProfileSelectListener listener) {
        this.profiles = profiles;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder vh, int position) {
        // RecyclerView only binds positions below getItemCount, which is 0 for a null list, so
        // profiles is non-null here.
        final VlgUserProfile profile = profiles.get(position);
        vh.mProfileName.setText(AppUtils.getProfileTitleRes(profile));
        vh.mProfileIcon.setImageResource(AppUtils.getProfileAccountIcon(profile));
        vh.mProfileDesc.setText(AppUtils.getProfileDescription(vh.mProfileDesc.getContext(), profile));
        // The selected id is read on every bind, so a row shows the check mark only when its id
        // equals the stored one at bind time.
        String selectedProfile = AppUtils.getCurrentProfileId();
        // Without a selected profile, the first item is marked as selected
        if (TextUtils.isEmpty(selectedProfile)) {
            vh.mSelectorCheck.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        } else {
            vh.mSelectorCheck.setVisibility(selectedProfile.equals(profile.getId()) ? View.VISIBLE : View.GONE);
        }
        // With a null listener a row can still be tapped but does nothing.
        vh.itemView.setOnClickListener(v -> {
            if (listener != null) { listener.onProfileSelected(profile); }
        });
    }

    @Override
    public int getItemCount() {
        return profiles == null ? 0 : profiles.size();
    }

    @Override
    public SelectProfileAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the row itself while the parent's layout
        // params still apply.
        return new SelectProfileAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_profile, parent, false));
    }
}
