package com.melrivio.carshare.fragments;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.melrivio.carshare.ff.helloscoot.prod.R;

import app.map.ViewFinder;

/**
 * Fills the five summary text views. Each id must exist as an AppCompatTextView in
 * fragment_schedule_trip_summary, and binding runs before onCreateView sets their text.
 */
public class ScheduleTripSummaryFragment_ViewBinding implements Unbinder {
    public ScheduleTripSummaryFragment_ViewBinding(ScheduleTripSummaryFragment scheduleTripSummaryFragment, View view) {
        scheduleTripSummaryFragment.scheduleDateTxt = ViewFinder.findRequiredViewAsType(view, R.id.scheduleDateTxt, "field 'scheduleDateTxt'", AppCompatTextView.class);
        scheduleTripSummaryFragment.scheduleLocationTxt = ViewFinder.findRequiredViewAsType(view, R.id.scheduleLocationTxt, "field 'scheduleLocationTxt'", AppCompatTextView.class);
        scheduleTripSummaryFragment.scheduleFeeTxt = ViewFinder.findRequiredViewAsType(view, R.id.scheduleFeeTxt, "field 'scheduleFeeTxt'", AppCompatTextView.class);
        scheduleTripSummaryFragment.scheduleEarlyCancellationFeeTxt = ViewFinder.findRequiredViewAsType(view, R.id.scheduleEarlyCancellationFeeTxt, "field 'scheduleEarlyCancellationFeeTxt'", AppCompatTextView.class);
        scheduleTripSummaryFragment.scheduleLateCancellationFeeTxt = ViewFinder.findRequiredViewAsType(view, R.id.scheduleLateCancellationFeeTxt, "field 'scheduleLateCancellationFeeTxt'", AppCompatTextView.class);
    }
}
