/*
 * Binds the parking card's four views after the base binding has handled the optional direction
 * and expander views. Each lookup here is required, so a layout missing one of these ids fails at
 * bind time with the field's name in the error.
 */
package com.melrivio.carshare.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import butterknife.internal.Utils;

public final class BottomSheetParkingFragment_ViewBinding extends BottomSheetFragment_ViewBinding {

  public BottomSheetParkingFragment_ViewBinding(BottomSheetParkingFragment fragment, View source) {
    super(fragment, source);

    fragment.detailsUrlView = Utils.findRequiredView(source, R.id.details_url, "field 'detailsUrlView'");
    fragment.availableVehiclesView =
        Utils.findRequiredView(source, R.id.parking_details_vehicles_container, "field 'availableVehiclesView'");
    fragment.availablesVehiclesHeader = Utils.findRequiredViewAsType(
        source, R.id.parking_vehicles_available, "field 'availablesVehiclesHeader'", TextView.class);
    fragment.vehicleListView = Utils.findRequiredViewAsType(source, R.id.available_vehicles_list, "field 'vehicleListView'", RecyclerView.class);
  }
}
