/*
 * Lets the user pick a minimum energy level for the vehicle filter with a seek bar. onCreateView
 * works out the bar's maximum: either the largest model autonomy or 100, converted when imperial
 * units apply. It labels the scale views in even steps up to that maximum and restores the saved
 * minimum. The chosen value goes to the filter manager when a drag ends or on reset.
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

import com.melrivio.carshare.config.BuildConfigurationUtils;
import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.sdk.MelrivioSdkManager;
import com.melrivio.carshare.sdk.model.vlg.VlgVehicleModel;

import java.util.List;

import app.map.AutonomyFormatter;
import app.map.Resettable;

public class FilterEnergyLevelFragment extends Fragment implements Resettable, SeekBar.OnSeekBarChangeListener {

    public SeekBar energyLevelSeekBar;

    public List<TextView> scaleValues;

    public Integer maxEnergyLevel = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.filter_energy_level_fragment, container, false);
        ButterKnife.bind(this, view);
        if (BuildConfigurationUtils.getConfiguration().getFeatures().getAutonomyInsteadOfEnergyLevel()) {
            for (VlgVehicleModel vehicleModel : MelrivioSdkManager.Vehicles_Mgr.getVehicleModels()) {
                if (vehicleModel.getAutonomy() != null) {
                    // Models without an autonomy are skipped. For autonomies of 120, 80 and none,
                    // the maximum becomes 120.
                    maxEnergyLevel = Math.max(vehicleModel.getAutonomy().intValue(), maxEnergyLevel.intValue());
                }
            }
        } else {
            maxEnergyLevel = 100;
        }
        // A maximum of 0 means no model reported an autonomy, so the whole filter is hidden.
        if (maxEnergyLevel == 0) {
            view.setVisibility(View.GONE);
        }
        if (BuildConfigurationUtils.getConfiguration().getFeatures().getAutonomyInsteadOfEnergyLevel()
                && BuildConfigurationUtils.getConfiguration().getUi().getDistanceSystem().equalsIgnoreCase("imperial")) {
            // An autonomy in km is multiplied by 1000 and passed through AutonomyFormatter; the
            // formatted miles are parsed back and truncated to an int.
            maxEnergyLevel = (int) Double.parseDouble(AutonomyFormatter.format(maxEnergyLevel * 1000));
        }
        energyLevelSeekBar.setMax(maxEnergyLevel);
        energyLevelSeekBar.setOnSeekBarChangeListener(this);
        energyLevelSeekBar.setProgress(MelrivioSdkManager.VehiclesFilter_Mgr.getSelectedFilters().getMinEnergyLevel());
        int i = 0;
        for (TextView val : scaleValues) {
            // Integer division spreads the labels from 0 to the maximum. With five labels and a
            // maximum of 100 they read 0, 25, 50, 75, 100, and with 37 they read 0, 9, 18, 27, 37.
            val.setText(String.valueOf((maxEnergyLevel * i) / (scaleValues.size() - 1)));
            i++;
        }

        return view;
    }

    @Override
    public void reset() {
        // Progress drops to 0 and that value is applied at once, since a change made in code does
        // not pass through onStopTrackingTouch.
        energyLevelSeekBar.setProgress(0);
        MelrivioSdkManager.VehiclesFilter_Mgr.applyEnergyLevel(energyLevelSeekBar.getProgress());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Applying only when the finger lifts sends one filter update per drag rather than one per
        // progress step.
        MelrivioSdkManager.VehiclesFilter_Mgr.applyEnergyLevel(energyLevelSeekBar.getProgress());
    }
}
