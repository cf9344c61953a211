/*
 * Offers a minimum-seat filter as a seek bar whose range runs from the fewest to the most seats
 * among the SDK's vehicle models. The chosen minimum is applied to the SDK filter manager when the
 * user releases the thumb or when reset runs. Progress is an offset from minSeats, so the value
 * applied is minSeats plus progress.
 */
package com.melrivio.carshare.filters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.sdk.MelrivioSdkManager;
import com.melrivio.carshare.sdk.model.vlg.VlgVehicleModel;

import app.map.Resettable;

public class FilterSeatFragment extends Fragment implements Resettable,
                                                            SeekBar.OnSeekBarChangeListener {

    public SeekBar seatsSeekBar;

    public TextView seatsMaxNumber;

    public TextView seatsMinNumber;

    /**
     * Starting at the extremes lets the first model's seat count replace both bounds in the loop.
     */
    public Integer minSeats = Integer.MAX_VALUE;
    public Integer maxSeats = 0;

    @Override
    public void reset() {
        // Setting progress from code fires no touch callbacks, so the minimum is applied directly
        // on the next line.
        seatsSeekBar.setProgress(0);
        MelrivioSdkManager.VehiclesFilter_Mgr.applySeats(minSeats + seatsSeekBar.getProgress());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.filter_seat_fragment, container, false);

        ButterKnife.bind(this, v);

        for (VlgVehicleModel model : MelrivioSdkManager.Vehicles_Mgr.getVehicleModels()) {
            minSeats = Math.min(model.getSeats(), minSeats);
            maxSeats = Math.max(model.getSeats(), maxSeats);
        }
        // Example: models with 2, 4 and 5 seats give a range of 0..3; progress 1 then applies a
        // minimum of 3.
        seatsSeekBar.setMax(maxSeats - minSeats);
        seatsMinNumber.setText(String.format("%d", minSeats));
        seatsMaxNumber.setText(String.format("%d", maxSeats));
        seatsSeekBar.setOnSeekBarChangeListener(this);
        // Only onStopTrackingTouch acts, so restoring the saved minimum here applies nothing.
        seatsSeekBar.setProgress(MelrivioSdkManager.VehiclesFilter_Mgr.getSelectedFilters().getMinSeats()
                                 - minSeats);
        // When every model has the same seat count there is nothing to filter, so the view is
        // hidden.
        if (minSeats.equals(maxSeats)) {
            v.setVisibility(View.GONE);
        }
        return v;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        MelrivioSdkManager.VehiclesFilter_Mgr.applySeats(minSeats + seatsSeekBar.getProgress());
    }
}
