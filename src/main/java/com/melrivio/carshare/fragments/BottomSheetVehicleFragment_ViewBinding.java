package com.melrivio.carshare.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import app.map.DebouncedClickListener;
import app.map.ViewFinder;

/**
 * Binds BottomSheetVehicleFragment's views and wires the book button to onBookClick.
 */
public final class BottomSheetVehicleFragment_ViewBinding extends BottomSheetFragment_ViewBinding {

    public BottomSheetVehicleFragment_ViewBinding(final BottomSheetVehicleFragment fragment, View source) {
        super(fragment, source);

        fragment.mContainer = ViewFinder.findRequiredViewAsType(source, R.id.bottom_sheet_vehicle_container, "field 'mContainer'",
                LinearLayout.class);

        // Looked up as a plain View so the click listener can be attached, then cast to TextView
        // for the field. Both refer to the same view.
        View view = ViewFinder.findRequiredView(source, R.id.book_vehicle, "field 'mBookVehicleBtn' and method 'onBookClick'");
        fragment.mBookVehicleBtn = ViewFinder.castView(view, R.id.book_vehicle, "field 'mBookVehicleBtn'", TextView.class);
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onBookClick();
            }
        });

        // The progress bar uses the framework id android.R.id.progress, not an app id.
        fragment.mProgress = ViewFinder.findRequiredViewAsType(source, android.R.id.progress, "field 'mProgress'", ProgressBar.class);
        fragment.vehicleIcon = ViewFinder.findRequiredViewAsType(source, R.id.vehicle_icon, "field 'vehicleIcon'", AppCompatImageView.class);
        fragment.iconsLayout = ViewFinder.findRequiredViewAsType(source, R.id.bottom_sheet_icons_layout, "field 'iconsLayout'", LinearLayout.class);
        fragment.vehicleEnergyTypeIcon = ViewFinder.findRequiredViewAsType(source, R.id.vehicle_energy_type_icon, "field 'vehicleEnergyTypeIcon'", AppCompatImageView.class);

        // The booking and pending button layouts are both bound as plain Views. Only their
        // visibility-level handling is possible through these fields.
        fragment.bookingButtonView = ViewFinder.findRequiredView(source, R.id.booking_button_layout, "field 'bookingButtonView'");

        // textPrice, priceInfoIcon and defaultPrice share their ids with the trip sheet. Each
        // binding searches only its own inflated source view.
        fragment.vehiclePricingText = ViewFinder.findRequiredViewAsType(source, R.id.textPrice, "field 'vehiclePricingText'", TextView.class);
        fragment.priceLayout = ViewFinder.findRequiredViewAsType(source, R.id.priceLayout, "field 'priceLayout'", LinearLayout.class);
        fragment.priceInfoIcon = ViewFinder.findRequiredView(source, R.id.priceInfoIcon, "field 'priceInfoIcon'");

        fragment.pendingButtonView = ViewFinder.findRequiredView(source, R.id.pending_button_layout, "field 'pendingButtonView'");

        fragment.mProfileIcon = ViewFinder.findRequiredViewAsType(source, R.id.profile_icon, "field 'mProfileIcon'", ImageView.class);
        fragment.mProfileName = ViewFinder.findRequiredViewAsType(source, R.id.profile_name, "field 'mProfileName'", TextView.class);
        fragment.mProfileDesc = ViewFinder.findRequiredViewAsType(source, R.id.profile_desc, "field 'mProfileDesc'", TextView.class);
        fragment.mProfileArrow = ViewFinder.findRequiredViewAsType(source, R.id.profile_arrow, "field 'mProfileArrow'", ImageView.class);
        fragment.mDivider = ViewFinder.findRequiredView(source, R.id.divider, "field 'mDivider'");
        fragment.mProfileSelectorLayout = ViewFinder.findRequiredViewAsType(source, R.id.profile_selector_layout, "field 'mProfileSelectorLayout'", LinearLayout.class);
        fragment.discountBadge = ViewFinder.findRequiredView(source, R.id.vehicle_discount_badge, "field 'discountBadge'");

        fragment.defaultPriceText = ViewFinder.findRequiredViewAsType(source, R.id.defaultPrice, "field 'defaultPriceText'", TextView.class);
    }
}
