/*
 * Connects DamageReportFragment's view fields to the inflated layout by id. It also sends add
 * button taps to addDamageClick and, when the layout has a home view, sends its taps to
 * handleBackPress; both use debouncing listeners. The constructor fills the fields, and unbind
 * sets them back to null.
 */
package com.melrivio.carshare.damage;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.ui.EmptyRecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Holds the target fragment only until unbind; a second unbind fails.
 */
public class DamageReportFragment_ViewBinding implements Unbinder {
    private DamageReportFragment target;

    public DamageReportFragment_ViewBinding(DamageReportFragment damageReportFragment, View view) {
        this.target = damageReportFragment;
        // Each lookup throws if the id is missing or the view has the wrong type, with the field
        // name in the message.
        damageReportFragment.toolbarNavigationBtn = Utils.findRequiredViewAsType(view, R.id.toolbar_navigation_btn, "field 'toolbarNavigationBtn'", AppCompatImageView.class);
        damageReportFragment.toolbarTitleTxt = Utils.findRequiredViewAsType(view, R.id.toolbar_title_txt, "field 'toolbarTitleTxt'", AppCompatTextView.class);
        damageReportFragment.toolbarSendBtn = Utils.findRequiredViewAsType(view, R.id.toolbar_send_btn, "field 'toolbarSendBtn'", AppCompatTextView.class);
        damageReportFragment.damageReportView = Utils.findRequiredView(view, R.id.damage_report_editor_view, "field 'damageReportView'");
        damageReportFragment.damageReportPager = Utils.findRequiredViewAsType(view, R.id.damage_report_pager, "field 'damageReportPager'", CustomViewPager.class);
        damageReportFragment.damageReportVehicleAreasLayout = Utils.findRequiredViewAsType(view, R.id.vehicle_areas_layout, "field 'damageReportVehicleAreasLayout'", ConstraintLayout.class);
        damageReportFragment.carImg = Utils.findRequiredViewAsType(view, R.id.car_img, "field 'carImg'", AppCompatImageView.class);
        damageReportFragment.emptyReportedListView = Utils.findRequiredView(view, R.id.damage_reported_empty_list_view, "field 'emptyReportedListView'");
        damageReportFragment.loadingRecyclerview = Utils.findRequiredViewAsType(view, R.id.damage_report_loading_recyclerview, "field 'loadingRecyclerview'", ProgressBar.class);
        // The add button is looked up once and serves both as the field and as the view that gets
        // the click handler.
        View addDamageView = Utils.findRequiredView(view, R.id.damage_report_add_new_damage_btn, "field 'addDamageBtn' and method 'addDamageClick'");
        damageReportFragment.addDamageBtn = Utils.castView(addDamageView, R.id.damage_report_add_new_damage_btn, "field 'addDamageBtn'", AppCompatButton.class);
        // The debouncing listener drops extra taps that come in before the first one is handled,
        // so one tap opens the editor once.
        addDamageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView){
                damageReportFragment.addDamageClick();
            }
        });
        damageReportFragment.damageListView = Utils.findRequiredViewAsType(view, R.id.reported_damages_list, "field 'damageListView'", EmptyRecyclerView.class);
        // The home view is optional: it is only wired when the layout contains android.R.id.home.
        View findViewById = view.findViewById(android.R.id.home);
        if (findViewById != null) {
            findViewById.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickView){
                    damageReportFragment.handleBackPress();
                }
            });
        }
    }


    /**
     * Only the view fields bound in the constructor are cleared; after that, target is null and
     * any further call throws IllegalStateException.
     */
    @Override
    public void unbind() {
        DamageReportFragment damageReportFragment = this.target;
        if (damageReportFragment != null) {
            this.target = null;
            damageReportFragment.toolbarNavigationBtn = null;
            damageReportFragment.toolbarTitleTxt = null;
            damageReportFragment.toolbarSendBtn = null;
            damageReportFragment.damageReportView = null;
            damageReportFragment.damageReportPager = null;
            damageReportFragment.damageReportVehicleAreasLayout = null;
            damageReportFragment.carImg = null;
            damageReportFragment.emptyReportedListView = null;
            damageReportFragment.loadingRecyclerview = null;
            damageReportFragment.addDamageBtn = null;
            damageReportFragment.damageListView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
