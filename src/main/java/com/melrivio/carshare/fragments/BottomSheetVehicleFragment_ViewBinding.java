/*
 * Finds the vehicle sheet's views by id and assigns them to BottomSheetVehicleFragment's fields,
 * after the base class binding has run. Only the book button gets a listener: a debounced click
 * that calls onBookClick. Every other lookup just fills a field for the fragment to update. Each
 * lookup throws an exception naming its field if the id is missing from the layout.
 */
package com.melrivio.carshare.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class BottomSheetVehicleFragment_ViewBinding extends BottomSheetFragment_ViewBinding {

    public BottomSheetVehicleFragment_ViewBinding(final BottomSheetVehicleFragment fragment, View source) {
        super(fragment, source);

        fragment.mContainer = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_vehicle_container, "field 'mContainer'",
                LinearLayout.class);

        // The view is kept untyped so the listener can be attached to it. castView throws with the
        // quoted description if the view is not a TextView, so the book button must be a TextView
        // in the layout.
        View view = Utils.findRequiredView(source, R.id.book_vehicle, "field 'mBookVehicleBtn' and method 'onBookClick'");
        fragment.mBookVehicleBtn = Utils.castView(view, R.id.book_vehicle, "field 'mBookVehicleBtn'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onBookClick();
            }
        });

        // Uses the framework id android.R.id.progress, which the vehicle layout must declare under
        // that name.
        fragment.mProgress = Utils.findRequiredViewAsType(source, android.R.id.progress, "field 'mProgress'", ProgressBar.class);
        fragment.vehicleIcon = Utils.findRequiredViewAsType(source, R.id.vehicle_icon, "field 'vehicleIcon'", AppCompatImageView.class);
        fragment.iconsLayout = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_icons_layout, "field 'iconsLayout'", LinearLayout.class);
        fragment.vehicleEnergyTypeIcon = Utils.findRequiredViewAsType(source, R.id.vehicle_energy_type_icon, "field 'vehicleEnergyTypeIcon'", AppCompatImageView.class);

        // The booking and pending button layouts are bound as separate containers; the fragment
        // decides which one is shown.
        fragment.bookingButtonView = Utils.findRequiredView(source, R.id.booking_button_layout, "field 'bookingButtonView'");

        fragment.vehiclePricingText = Utils.findRequiredViewAsType(source, R.id.textPrice, "field 'vehiclePricingText'", TextView.class);
        fragment.priceLayout = Utils.findRequiredViewAsType(source, R.id.priceLayout, "field 'priceLayout'", LinearLayout.class);
        fragment.priceInfoIcon = Utils.findRequiredView(source, R.id.priceInfoIcon, "field 'priceInfoIcon'");

        fragment.pendingButtonView = Utils.findRequiredView(source, R.id.pending_button_layout, "field 'pendingButtonView'");

        // The profile icon, name, description, arrow, divider and container together make up the
        // profile selector row.
        fragment.mProfileIcon = Utils.findRequiredViewAsType(source, R.id.profile_icon, "field 'mProfileIcon'", ImageView.class);
        fragment.mProfileName = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'mProfileName'", TextView.class);
        fragment.mProfileDesc = Utils.findRequiredViewAsType(source, R.id.profile_desc, "field 'mProfileDesc'", TextView.class);
        fragment.mProfileArrow = Utils.findRequiredViewAsType(source, R.id.profile_arrow, "field 'mProfileArrow'", ImageView.class);
        fragment.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
        fragment.mProfileSelectorLayout = Utils.findRequiredViewAsType(source, R.id.profile_selector_layout, "field 'mProfileSelectorLayout'", LinearLayout.class);
        fragment.discountBadge = Utils.findRequiredView(source, R.id.vehicle_discount_badge, "field 'discountBadge'");

        fragment.defaultPriceText = Utils.findRequiredViewAsType(source, R.id.defaultPrice, "field 'defaultPriceText'", TextView.class);
    }
}
