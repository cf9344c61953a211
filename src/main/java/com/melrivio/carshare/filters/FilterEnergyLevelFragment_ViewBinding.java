/*
 * Binds the energy level seek bar and its five scale labels into the fragment's fields. The labels
 * keep layout order, which is the order the fragment numbers them in.
 */
package com.melrivio.carshare.filters;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import java.util.Arrays;

import butterknife.internal.Utils;

public class FilterEnergyLevelFragment_ViewBinding implements Unbinder {
    private FilterEnergyLevelFragment target;

    public FilterEnergyLevelFragment_ViewBinding(FilterEnergyLevelFragment target, View source) {
        this.target = target;
        target.energyLevelSeekBar = Utils.findRequiredViewAsType(source, R.id.energy_level_seekbar, "field 'energyLevelSeekBar'", SeekBar.class);
        // The first label in this array receives 0 from the fragment and the last receives the
        // maximum, so the order must match the layout from left to right.
        TextView[] views = new TextView[]{
                Utils.findRequiredViewAsType(source, R.id.energy_level_val_1_5, "field 'scaleValues'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.energy_level_val_2_5, "field 'scaleValues'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.energy_level_val_3_5, "field 'scaleValues'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.energy_level_val_4_5, "field 'scaleValues'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.energy_level_val_5_5, "field 'scaleValues'", TextView.class)
        };
        // Drop missing views, keeping the order of the found ones
        int count = 0;
        for (int i = 0; i < views.length; i++) {
            TextView found = views[i];
            if (found != null) {
                views[count] = found;
                count++;
            }
        }
        // A shorter copy is made only when some entries were dropped; otherwise the array itself
        // is wrapped. Arrays.asList gives a fixed-size list backed by that array.
        TextView[] filtered = count != views.length ? Arrays.copyOf(views, count) : views;
        target.scaleValues = Arrays.asList(filtered);
    }

    @Override
    public void unbind() {
        FilterEnergyLevelFragment target = this.target;
        // A second unbind throws IllegalStateException. Clearing the fields drops the fragment's
        // view references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.energyLevelSeekBar = null;
        target.scaleValues = null;
    }
}
