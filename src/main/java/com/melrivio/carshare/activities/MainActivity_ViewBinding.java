/*
 * Connects MainActivity's fields to views in its layout and wires their click handlers. Each
 * required view is looked up by id and assigned to the matching field, and the lookup throws with
 * the given description if the id is missing from the layout. The four tool views and the optional
 * menu icon all forward clicks to onToolClick with the clicked view, so that method must tell them
 * apart by the view it gets. The logo calls onLogoClick instead. unbind does nothing, so the
 * fields keep their views afterwards.
 */
package com.melrivio.carshare.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
    
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        View view;
        view = Utils.findRequiredView(source, R.id.cleanliness_feature, "field 'tool_cleanliness'");
        target.tool_cleanliness = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has moved past
        // the one just handled, so a fast double tap calls onToolClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) { target.onToolClick(clickedView); }
        });
        view = Utils.findRequiredView(source, R.id.damage_feature, "field 'tool_damage_report'");
        target.tool_damage_report = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) { target.onToolClick(clickedView); }
        });
        view = Utils.findRequiredView(source, R.id.vehicles, "field 'tool_vehicles'");
        target.tool_vehicles = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) { target.onToolClick(clickedView); }
        });
        view = Utils.findRequiredView(source, R.id.filter, "field 'tool_filter'");
        target.tool_filter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) { target.onToolClick(clickedView); }
        });
        // findRequiredViewAsType also casts, so a view of another class under this id fails here
        // just as a missing one would.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        target.drawerContent = Utils.findRequiredViewAsType(source, R.id.drawer_content, "field 'drawerContent'", FrameLayout.class);
        target.burgerMenu = Utils.findRequiredView(source, R.id.menu_layout, "field 'burgerMenu'");
        target.filterBadge = Utils.findRequiredViewAsType(source, R.id.filter_badge, "field 'filterBadge'", TextView.class);
        // The logo gets the same required lookup, but its handler onLogoClick takes no view
        // argument.
        view = Utils.findRequiredView(source, R.id.logo_toolbar, "field 'logoView' and method 'onLogoClick'");
        target.logoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) { target.onLogoClick(); }
        });
        // These two banners are required plain views with no listener; MainActivity only holds
        // them.
        target.tvNoGps = Utils.findRequiredView(source, R.id.tv_no_gps, "field 'tvNoGps'");
        target.tvOutOfHomezone = Utils.findRequiredView(source, R.id.tv_out_of_homezone, "field 'tvOutOfHomezone'");
        // menu_icon is looked up without the required check. A layout lacking it simply gets no
        // listener, and no field depends on it.
        view = source.findViewById(R.id.menu_icon);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) { target.onToolClick(clickedView); }
            });
        }
    }

    @Override
    public void unbind() {}
}
