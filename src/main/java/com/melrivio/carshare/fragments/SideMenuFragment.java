/*
 * Every entry's click goes through bind. If the drawer is open, the action is parked in listener
 * and runs once the drawer has closed; otherwise it runs at once. All web entries open through the
 * activity's openWebPage with the current access token, session token and city id. refresh
 * recomputes visibility after inflation and on each onStart, and the drawer listener is added in
 * onStart and removed in onStop.
 */
package com.melrivio.carshare.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.melrivio.carshare.activities.SignInActivity;
import com.melrivio.carshare.config.BuildConfigurationUtils;
import com.melrivio.carshare.config.Features;
import com.melrivio.carshare.config.Urls;
import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.referral.ReferFriendActivity;
import com.melrivio.carshare.sat.SATActivity;
import com.melrivio.carshare.sdk.MelrivioSdkManager;
import com.melrivio.carshare.sdk.model.vlg.VlgUser;

import app.map.AppUtils;
import app.map.BaseActivity;

/**
 * The drawer's menu: sign in for a guest; for a customer the user, the account's web pages that
 * the configuration gives (each behind its feature where it has one), refer a friend and the
 * scheduled trip; signing out is the account page's. An entry's screen opens once the drawer has
 * closed. The entries follow who is signed in each time the map screen comes back.
 */
public class SideMenuFragment extends Fragment {
    /** The chosen entry's action, run when the drawer has closed. */
    public Runnable listener;
    public View view;

    /**
     * The field is cleared before the action runs. So each tap's action runs at most once, and a
     * later close of the drawer with no tap runs nothing.
     */
    private final DrawerLayout.SimpleDrawerListener drawerListener = new DrawerLayout.SimpleDrawerListener() {
        @Override
        public void onDrawerClosed(View drawerView) {
            Runnable action = listener;
            listener = null;
            if (action != null) action.run();
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.side_menu_fragment, container, false);
        Urls urls = BuildConfigurationUtils.getConfiguration().getUrls();
        bind(R.id.menu_sign_in, () -> startActivity(new Intent(getActivity(), SignInActivity.class)));
        // The page URLs are read from the configuration once, when the view is created, and each
        // lambda keeps the string it was given.
        bindPage(R.id.menu_account, urls.getAccount());
        bindPage(R.id.menu_billing, urls.getBilling());
        bindPage(R.id.menu_free_minutes, urls.getFreeMinute());
        bindPage(R.id.menu_faq, urls.getFaq());
        bindPage(R.id.menu_contact, urls.getContact());
        bindPage(R.id.menu_extra, urls.getExtraMenuItem());
        bind(R.id.menu_refer_friend, () -> startActivity(new Intent(getActivity(), ReferFriendActivity.class)));
        bind(R.id.menu_scheduled_trip, () -> startActivity(new Intent(getActivity(), SATActivity.class)));
        // Called here as well as in onStart so that the entries are right as soon as the view
        // exists.
        refresh();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshing on each start makes the menu follow a sign-in or sign-out done on another
        // screen.
        refresh();
        ((DrawerLayout) getActivity().findViewById(R.id.drawer_layout)).addDrawerListener(drawerListener);
    }

    @Override
    public void onStop() {
        ((DrawerLayout) getActivity().findViewById(R.id.drawer_layout)).removeDrawerListener(drawerListener);
        super.onStop();
    }

    private void bind(int entryId, Runnable action) {
        view.findViewById(entryId).setOnClickListener(v -> {
            DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
            // With the drawer open, the action waits for the close so the screen change follows
            // the drawer's animation. With it already closed, no close event would come, so the
            // action runs directly.
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                listener = action;
                drawer.closeDrawer(GravityCompat.START);
            } else {
                action.run();
            }
        });
    }

    private void bindPage(int entryId, String url) {
        bind(entryId, () -> {
            BaseActivity activity = (BaseActivity) getActivity();
            // The tokens and the city are read at tap time, not at bind time, so the page opens
            // with the credentials current then.
            activity.openWebPage(url, MelrivioSdkManager.Credentials_Mgr.getCurrentCredentials().getAccesstoken(),
                    activity.getSessionToken(), AppUtils.getCurrentCityId(), 0, true);
        });
    }

    /** Shows the entries for who is signed in: a guest or a customer. */
    public void refresh() {
        if (view == null) return;
        boolean customer = MelrivioSdkManager.Credentials_Mgr.isAuthenticatedUser();
        Features features = BuildConfigurationUtils.getConfiguration().getFeatures();
        VlgUser user = MelrivioSdkManager.Api_Mgr.getCurrentUser();
        TextView name = view.findViewById(R.id.menu_user_name);
        // The name is shown only for a customer whose user record is loaded. A customer without
        // one gets a hidden, empty name.
        name.setText(customer && user != null ? user.getLogin() : null);
        show(R.id.menu_user_name, customer && user != null);
        show(R.id.menu_sign_in, !customer);
        show(R.id.menu_account, customer);
        show(R.id.menu_billing, customer);
        // Boolean.TRUE.equals treats a null flag as off. The referral and scheduling features are
        // also checked for null before their flags are read.
        show(R.id.menu_free_minutes, customer && Boolean.TRUE.equals(features.getFreeMinutesEnabled()));
        show(R.id.menu_faq, customer);
        show(R.id.menu_contact, customer);
        show(R.id.menu_extra, customer && features.isExtraWebviewInMenuEnabled());
        show(R.id.menu_refer_friend, customer && features.getReferral() != null && Boolean.TRUE.equals(features.getReferral().getEnabled()));
        show(R.id.menu_scheduled_trip, customer && features.getScheduleATrip() != null && Boolean.TRUE.equals(features.getScheduleATrip().getEnabled()));
    }

    private void show(int entryId, boolean visible) {
        view.findViewById(entryId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
