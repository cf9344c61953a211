/*
 * Shows vehicles in a RecyclerView, one row each, with the highest energy level first.
 * updateVehicles sorts the incoming list, copies it into the adapter's own list and redraws every
 * row. onCreateViewHolder inflates the chosen row layout, and onBindViewHolder fills the row's
 * icon, plate, energy type, energy text and discount badge, then sends row taps to the listener
 * with the vehicle id. The build configuration decides whether the energy text is a percentage or
 * an autonomy value, and whether the badge is touched at all.
 */
package com.melrivio.carshare.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import butterknife.ButterKnife;

import com.melrivio.carshare.config.BuildConfigurationUtils;
import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.sdk.model.vlg.VlgVehicle;
import com.melrivio.carshare.sdk.utils.RemoteIconsPathUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.map.AutonomyFormatter;

public class ParkingAvailableVehiclesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final int layoutId;
    public final Context context;

    public List<VlgVehicle> vehicles = new ArrayList();

    public final VehicleClickListener listener;

    public ParkingAvailableVehiclesAdapter(Context context, VehicleClickListener listener) {
        this.context = context;
        this.listener = listener;
        // The two-argument constructor always uses the standard vehicle row layout.
        this.layoutId = R.layout.vehicle_parking_list_item;
    }

    public ParkingAvailableVehiclesAdapter(Context context, VehicleClickListener listener, int itemId) {
        this.context = context;
        this.listener = listener;
        // itemId must be a layout holding all five ids that the holder binds, or binding fails
        // when a row is created.
        this.layoutId = itemId;
    }

    public void updateVehicles(List<VlgVehicle> vehicles) {
        // The sort runs in place, so the caller's list is reordered too.
        Collections.sort(vehicles, new ParkingAvailableVehiclesAdapter.EnergyLevelComparator());
        // Clearing and refilling keeps the same list object that getItemCount and onBindViewHolder
        // read.
        this.vehicles.clear();
        this.vehicles.addAll(vehicles);

        // Every row is rebound, with no per-item change animations.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new VehicleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder cHolder, @SuppressLint("RecyclerView") final int position) {
        final VlgVehicle vehicle = vehicles.get(position);
        final VehicleViewHolder vehicleHolder = (VehicleViewHolder) cHolder;

        // Icon
        String iconUrl = String.format(vehicle.getIconUrl(), RemoteIconsPathUtils.getListCar(context));
        // The vehicle's icon URL acts as a format pattern that receives the list-car path.
        // Integer.MIN_VALUE is Glide's original-size marker, so the image loads unscaled, and the
        // placeholder shows until it arrives.
        Glide.with(context).load(iconUrl)
                .apply(RequestOptions.overrideOf(Integer.MIN_VALUE, Integer.MIN_VALUE))
                .apply(RequestOptions.placeholderOf(R.drawable.img_carlist_listcar))
                .into(vehicleHolder.vehiclePic);
        // Plate
        vehicleHolder.vehiclePlate.setText(vehicle.getPlate());
        // Energy type icon
        switch (vehicle.getModel().getEnergyType()) {
            case ELECTRIC:
                vehicleHolder.energyTypeIcon.setImageResource(R.drawable.img_general_electric);
                break;
            case PETROL:
                vehicleHolder.energyTypeIcon.setImageResource(R.drawable.img_general_petrol);
                break;
            case HYBRID:
                vehicleHolder.energyTypeIcon.setImageResource(R.drawable.img_general_hybrid);
                break;
            // Clearing the drawable stops a recycled row from keeping the previous vehicle's icon.
            default:
                vehicleHolder.energyTypeIcon.setImageDrawable(null);
        }
        // Energy Level
        if (BuildConfigurationUtils.getConfiguration().getFeatures().getAutonomyInsteadOfEnergyLevel()) {
            // The energy level is scaled by 1000 before formatting, so a level of 12 becomes
            // 12000, and that one value is passed as both formatter arguments.
            double autonomy = Double.valueOf(vehicle.getEnergyLevel()) * 1000;
            String autonomyText = AutonomyFormatter.format(autonomy, autonomy);
            vehicleHolder.vehicleEnergyLevel.setText(autonomyText);
        } else {
            // A level of 75 shows as "75%".
            vehicleHolder.vehicleEnergyLevel.setText(TextUtils.concat(String.valueOf(vehicle.getEnergyLevel()), "%"));
        }
        // Discounted Badge
        if (BuildConfigurationUtils.getConfiguration().getUi().getPricing().getEnabled() && BuildConfigurationUtils.getConfiguration().getUi().getPricing().getDiscount()) {
            // The badge shows only when the vehicle has a default pricing. When either
            // configuration flag is off, visibility is never set, so the layout's own value stays.
            vehicleHolder.discountedBadge.setVisibility(vehicle.getPricingInfo().getDefaultPricing() == null ? View.GONE : View.VISIBLE);
        }

        // Call back for click
        cHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The vehicle captured at bind time is reported, not the row's current position.
                ParkingAvailableVehiclesAdapter.this.listener.onVehicleClick(vehicleHolder, vehicle.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return vehicles.size();
    }

    /**
     * ButterKnife.bind fills the five public fields from the row view.
     */
    public class VehicleViewHolder extends RecyclerView.ViewHolder {

        public AppCompatImageView vehiclePic;

        public TextView vehiclePlate;

        public AppCompatImageView energyTypeIcon;

        public TextView vehicleEnergyLevel;

        public AppCompatImageView discountedBadge;

        public VehicleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface VehicleClickListener {
        void onVehicleClick(ParkingAvailableVehiclesAdapter.VehicleViewHolder vehicle, String vehicleId);
    }

    // Sorts vehicles by descending energy level
    private class EnergyLevelComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            // The arguments are swapped so the sort is descending: with levels 30 and 80,
            // compare(30-vehicle, 80-vehicle) returns 80 compared to 30, which is positive, so the
            // 30 vehicle sorts after the 80 one.
            VlgVehicle firstCar = (VlgVehicle) rhs;
            VlgVehicle secondCarMerged = (VlgVehicle) lhs;

            return firstCar.getEnergyLevel().compareTo(secondCarMerged.getEnergyLevel());
        }

    }

}
