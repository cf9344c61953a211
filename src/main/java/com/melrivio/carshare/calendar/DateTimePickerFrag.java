/*
 * Builds its three pickers in code from the fragment's arguments and reports every change as a
 * Joda DateTime through the callback, which may be null. The pickers exist only after
 * onCreateView, so getPickedDate must not be called before it.
 */
package com.melrivio.carshare.calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.fragment.app.Fragment;

import org.joda.time.DateTime;
import org.joda.time.base.AbstractDateTime;

/**
 * A date, an hour and a minute in steps of "minuteStepper" minutes, starting at "selectedDate"
 * (rounded down to its step); the callback hears each change.
 */
public class DateTimePickerFrag extends Fragment {
    public interface Callback {
        default void onDateChanged(AbstractDateTime date) {
        }
    }

    public Callback callback;
    public DatePicker datePicker;
    public NumberPicker hourPicker;
    public NumberPicker minutePicker;
    private int step;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing, zero or negative step becomes 1, giving sixty minute entries.
        step = Math.max(1, getArguments().getInt("minuteStepper", 1));
        DateTime selected = DateTime.parse(getArguments().getString("selectedDate"));
        LinearLayout view = new LinearLayout(getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        datePicker = new DatePicker(getContext());
        // DatePicker counts months from 0 and Joda from 1, hence the minus one here and the plus
        // one in getPickedDate.
        datePicker.init(selected.getYear(), selected.getMonthOfYear() - 1, selected.getDayOfMonth(), (picker, year, month, day) -> changed());
        view.addView(datePicker);
        LinearLayout time = new LinearLayout(getContext());
        hourPicker = new NumberPicker(getContext());
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setValue(selected.getHourOfDay());
        minutePicker = new NumberPicker(getContext());
        // The minute picker's value is an index: with step 15 it holds "00", "15", "30", "45".
        String[] minutes = new String[60 / step];
        for (int i = 0; i < minutes.length; i++) minutes[i] = String.format("%02d", i * step);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(minutes.length - 1);
        minutePicker.setDisplayedValues(minutes);
        // Rounds down by integer division: minute 37 with step 15 gives index 2, shown as "30".
        minutePicker.setValue(selected.getMinuteOfHour() / step);
        hourPicker.setOnValueChangedListener((picker, before, after) -> changed());
        minutePicker.setOnValueChangedListener((picker, before, after) -> changed());
        time.addView(hourPicker);
        time.addView(minutePicker);
        view.addView(time);
        return view;
    }

    private void changed() {
        if (callback != null) callback.onDateChanged(getPickedDate());
    }

    public AbstractDateTime getPickedDate() {
        // Index 2 with step 15 gives minute 30; seconds are zero and the time zone is the default
        // one.
        return new DateTime(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth(),
                hourPicker.getValue(), minutePicker.getValue() * step);
    }
}
