/*
 * Shows a summary of a scheduled trip: the date and address from the fragment's arguments, and the
 * scheduled-trip, early-cancellation and late-cancellation fees from the build configuration.
 * onCreate reads the "date" and "address" arguments, and onCreateView binds the views and fills
 * them, formatting money in the configured currency. Arguments with a parsable date must be
 * supplied, because onCreateView formats the date without a null check.
 */
package com.melrivio.carshare.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.melrivio.carshare.config.BuildConfigurationUtils;
import com.melrivio.carshare.config.ScheduleATrip;
import com.melrivio.carshare.ff.helloscoot.prod.R;

import java.text.NumberFormat;
import java.util.Currency;

import app.map.CurrencyFormats;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ScheduleTripSummaryFragment extends Fragment {

    public AppCompatTextView scheduleDateTxt;

    public AppCompatTextView scheduleLocationTxt;

    public AppCompatTextView scheduleFeeTxt;

    public AppCompatTextView scheduleEarlyCancellationFeeTxt;

    public AppCompatTextView scheduleLateCancellationFeeTxt;

    public DateTime date;
    public String address;

    public ScheduleTripSummaryFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // DateTime.parse expects an ISO-8601 date-time string.
            date = DateTime.parse(getArguments().getString("date"));
            address = getArguments().getString("address");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule_trip_summary, container, false);
        ButterKnife.bind(this, view);

        // The number format follows the device locale for grouping and decimals.
        NumberFormat formatter = CurrencyFormats.getCurrencyFormat(getContext());
        ScheduleATrip scheduleATrip = BuildConfigurationUtils.getConfiguration().getFeatures().getScheduleATrip();
        // Setting the currency from its configured code makes the symbol match the configuration,
        // not the locale.
        formatter.setCurrency(Currency.getInstance(scheduleATrip.getCurrencyCode()));

        scheduleFeeTxt.setText(formatter.format(scheduleATrip.getScheduledTripFee()));
        scheduleEarlyCancellationFeeTxt.setText(formatter.format(scheduleATrip.getEarlyCancellationFee()));
        scheduleLateCancellationFeeTxt.setText(formatter.format(scheduleATrip.getLateCancellationFee()));

        // The medium date-time style depends on the locale, so the wording and order of the date
        // differ by device language.
        DateTimeFormatter fmt = DateTimeFormat.mediumDateTime();
        scheduleDateTxt.setText(date.toString(fmt));
        scheduleLocationTxt.setText(address);

        return view;
    }
}
