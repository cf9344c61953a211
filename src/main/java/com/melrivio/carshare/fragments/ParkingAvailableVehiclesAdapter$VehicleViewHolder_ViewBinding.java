package com.melrivio.carshare.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import app.map.ViewFinder;

/**
 * Assigns the holder's five views from the row layout. Every id must be present with the given
 * type, and the quoted text names the target field.
 */
public class ParkingAvailableVehiclesAdapter$VehicleViewHolder_ViewBinding implements Unbinder {
    public ParkingAvailableVehiclesAdapter$VehicleViewHolder_ViewBinding(ParkingAvailableVehiclesAdapter.VehicleViewHolder vehicleViewHolder, View view) {
        vehicleViewHolder.vehiclePic = ViewFinder.findRequiredViewAsType(view, R.id.vehicle_icon, "field 'vehiclePic'", AppCompatImageView.class);
        vehicleViewHolder.vehiclePlate = ViewFinder.findRequiredViewAsType(view, R.id.vehicle_plate, "field 'vehiclePlate'", TextView.class);
        vehicleViewHolder.energyTypeIcon = ViewFinder.findRequiredViewAsType(view, R.id.vehicle_energy_icon, "field 'energyTypeIcon'", AppCompatImageView.class);
        vehicleViewHolder.vehicleEnergyLevel = ViewFinder.findRequiredViewAsType(view, R.id.vehicle_energy_level, "field 'vehicleEnergyLevel'", TextView.class);
        // The badge lookup happens even when discounts are disabled, because it does not depend on
        // configuration.
        vehicleViewHolder.discountedBadge = ViewFinder.findRequiredViewAsType(view, R.id.discounted_badge, "field 'discountedBadge'", AppCompatImageView.class);
    }
}
