/*
 * Links FilterSeatFragment's seek bar and its min and max labels to their views in the inflated
 * layout, and clears all three on unbind. Each lookup is required, and the text names the field in
 * the error for a missing view. Unbind may run only once.
 */
package com.melrivio.carshare.filters;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import butterknife.internal.Utils;

public class FilterSeatFragment_ViewBinding implements Unbinder {
    private FilterSeatFragment target;

    public FilterSeatFragment_ViewBinding(FilterSeatFragment target, View source) {
        this.target = target;
        target.seatsSeekBar = Utils.findRequiredViewAsType(source, R.id.seats_seekbar, "field 'seatsSeekBar'", SeekBar.class);
        target.seatsMaxNumber = Utils.findRequiredViewAsType(source, R.id.filter_seats_max_text, "field 'seatsMaxNumber'", TextView.class);
        target.seatsMinNumber = Utils.findRequiredViewAsType(source, R.id.filter_seats_min_text, "field 'seatsMinNumber'", TextView.class);
    }

    @Override
    public void unbind() {
        FilterSeatFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before the fields are cleared, so a second unbind hits the guard
        // and throws.
        this.target = null;
        target.seatsSeekBar = null;
        target.seatsMaxNumber = null;
        target.seatsMinNumber = null;
    }
}
