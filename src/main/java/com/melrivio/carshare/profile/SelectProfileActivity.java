/*
 * Shows the current user's profiles that offer a given service as a vertical list and returns the
 * tapped profile's id to the caller as an activity result. onCreate reads the "service_id" extra,
 * filters and sorts the profiles, and hands them to SelectProfileAdapter with a selection
 * callback. The callback sets RESULT_OK with a "profile_id" extra and then closes after a short
 * delay. finish is overridden, so the close button and a selection both exit with the same slide
 * animation.
 */
package com.melrivio.carshare.profile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.sdk.MelrivioSdkManager;
import com.melrivio.carshare.sdk.model.vlg.VlgUser;
import com.melrivio.carshare.sdk.model.vlg.VlgUserProfile;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import app.map.BaseActivity;
import app.map.UserProfileHelper;

public class SelectProfileActivity extends BaseActivity {

    /**
     * The adapter calls this when a row is tapped; here it is supplied as a lambda that builds the
     * result.
     */
    public interface ProfileSelectListener {
        void onProfileSelected(VlgUserProfile profile);
    }

    public ImageView mCloseBtn;
    public RecyclerView mRecycler;

    @Override
    public void finish() {
        super.finish();
        // The transition is set right after super.finish() so that it applies to this closing
        // transition.
        overridePendingTransition(R.anim.slide_from_bottom_to_top, R.anim.slide_from_top_to_bottom);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_select_profile);
        ButterKnife.bind(this);

        VlgUser user = MelrivioSdkManager.Api_Mgr.getCurrentUser();
        String serviceId = getIntent().getExtras().getString("service_id");
        // With no current user or no service id the list stays null, which the adapter shows as
        // zero rows.
        List<VlgUserProfile> profiles = user == null || serviceId == null ? null : user.getProfiles()
                .stream()
                .filter(p -> UserProfileHelper.hasService(serviceId, p))
                .collect(Collectors.toList());
        // Profiles are listed by type in descending order
        if (profiles != null) {
            // Passing o2 before o1 reverses the natural order of getType().
            Collections.sort(profiles, (o1, o2) -> o2.getType().compareTo(o1.getType()));
        }

        mRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRecycler.setLayoutManager(new LinearLayoutManager(this, 1, false));
        mRecycler.setAdapter(new SelectProfileAdapter(profiles, p -> {
            Intent data = new Intent();
            data.putExtra("profile_id", p.getId());
            setResult(RESULT_OK, data);
            // The result is set before the finish is scheduled, so the caller still receives
            // profile_id even though the close happens 200 ms later.
            new Handler().postDelayed(this::finish, 200);
        }));

        mCloseBtn.setOnClickListener(v -> finish());
    }
}
