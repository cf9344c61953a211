/*
 * Binds the five views of a vehicle list row into a VehicleViewHolder's public fields and clears
 * them again. The constructor looks up each view by id inside the row view and casts it to the
 * field's type. unbind drops its own target first, then nulls every field, so calling it twice
 * throws instead of silently doing nothing.
 */
package com.melrivio.carshare.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import butterknife.internal.Utils;

public class ParkingAvailableVehiclesAdapter$VehicleViewHolder_ViewBinding implements Unbinder {
    private ParkingAvailableVehiclesAdapter.VehicleViewHolder target;

    public ParkingAvailableVehiclesAdapter$VehicleViewHolder_ViewBinding(ParkingAvailableVehiclesAdapter.VehicleViewHolder vehicleViewHolder, View view) {
        this.target = vehicleViewHolder;
        // Each lookup fails at bind time if the row layout lacks the id or the view has another
        // type, so every layout given to the adapter must carry all five ids.
        vehicleViewHolder.vehiclePic = Utils.findRequiredViewAsType(view, R.id.vehicle_icon, "field 'vehiclePic'", AppCompatImageView.class);
        vehicleViewHolder.vehiclePlate = Utils.findRequiredViewAsType(view, R.id.vehicle_plate, "field 'vehiclePlate'", TextView.class);
        vehicleViewHolder.energyTypeIcon = Utils.findRequiredViewAsType(view, R.id.vehicle_energy_icon, "field 'energyTypeIcon'", AppCompatImageView.class);
        vehicleViewHolder.vehicleEnergyLevel = Utils.findRequiredViewAsType(view, R.id.vehicle_energy_level, "field 'vehicleEnergyLevel'", TextView.class);
        vehicleViewHolder.discountedBadge = Utils.findRequiredViewAsType(view, R.id.discounted_badge, "field 'discountedBadge'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        ParkingAvailableVehiclesAdapter.VehicleViewHolder target = this.target;
        // Checking the target before clearing it turns a second unbind into an
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.vehiclePic = null;
        target.vehiclePlate = null;
        target.energyTypeIcon = null;
        target.vehicleEnergyLevel = null;
        target.discountedBadge = null;
    }
}
