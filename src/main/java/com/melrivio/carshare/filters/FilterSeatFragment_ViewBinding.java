package com.melrivio.carshare.filters;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import app.map.ViewFinder;

/**
 * Binds the slider and both labels. The layout must hold seats_seekbar as a SeekBar and both text
 * ids as TextViews.
 */
public class FilterSeatFragment_ViewBinding implements Unbinder {
    public FilterSeatFragment_ViewBinding(FilterSeatFragment target, View source) {
        target.seatsSeekBar = ViewFinder.findRequiredViewAsType(source, R.id.seats_seekbar, "field 'seatsSeekBar'", SeekBar.class);
        target.seatsMaxNumber = ViewFinder.findRequiredViewAsType(source, R.id.filter_seats_max_text, "field 'seatsMaxNumber'", TextView.class);
        target.seatsMinNumber = ViewFinder.findRequiredViewAsType(source, R.id.filter_seats_min_text, "field 'seatsMinNumber'", TextView.class);
    }

}
