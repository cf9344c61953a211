/*
 * Finds each station-card view by id in the inflated source and stores it in the matching public
 * field of BottomSheetStationFragment, after the base binding has run through super.
 * Utils.findRequiredView throws an exception naming the field when an id is absent, so every id
 * used here must exist in the layout.
 */
package com.melrivio.carshare.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import butterknife.internal.Utils;

public final class BottomSheetStationFragment_ViewBinding extends BottomSheetFragment_ViewBinding {
  public BottomSheetStationFragment_ViewBinding(BottomSheetStationFragment target, View source) {
    super(target, source);

    target.name = Utils.findRequiredViewAsType(source, R.id.tv_station_name, "field 'name'", TextView.class);
    // Kept as a plain View because the fragment only changes its background resource.
    target.statusDot = Utils.findRequiredView(source, R.id.tv_station_status_dot, "field 'statusDot'");
    target.status = Utils.findRequiredViewAsType(source, R.id.tv_station_status, "field 'status'", TextView.class);
    target.availableVehiclesCount = Utils.findRequiredViewAsType(source, R.id.tv_station_available_vehicles_count, "field 'availableVehiclesCount'", TextView.class);
    target.availableSpotsCount = Utils.findRequiredViewAsType(source, R.id.tv_station_available_spots_count, "field 'availableSpotsCount'", TextView.class);
    target.stationAddress = Utils.findRequiredViewAsType(source, R.id.tv_station_address, "field 'stationAddress'", TextView.class);
    target.operatingHours = Utils.findRequiredViewAsType(source, R.id.tv_station_operating_hours, "field 'operatingHours'", TextView.class);
    target.totalAvailableSpots = Utils.findRequiredViewAsType(source, R.id.tv_station_total_spots, "field 'totalAvailableSpots'", TextView.class);
    target.vehicleListView = Utils.findRequiredViewAsType(source, R.id.available_vehicles_list, "field 'vehicleListView'", RecyclerView.class);
  }
}
