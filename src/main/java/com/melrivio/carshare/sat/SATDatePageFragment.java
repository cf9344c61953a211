/*
 * Date step of the scheduling flow. During onCreate it builds a DateTimePickerFrag, passes it the
 * configured minute step and the default date from getSelectedDate, registers itself as the
 * picker's callback and places the picker in the picker container. onCreateView separately
 * inflates and binds the page and sends the step-two analytics event. The generated binding
 * handles the confirm button and reads the picker through the public dateTimePicker field.
 */
package com.melrivio.carshare.sat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.ButterKnife;

import com.melrivio.carshare.calendar.DateTimePickerFrag;
import com.melrivio.carshare.config.BuildConfigurationUtils;
import com.melrivio.carshare.ff.helloscoot.prod.R;

import app.map.AppUtils;
import app.BaseFragment;
import androidx.fragment.app.FragmentTransaction;

import org.joda.time.base.AbstractDateTime;

public class SATDatePageFragment extends BaseFragment implements DateTimePickerFrag.Callback {


    public DateTimePickerFrag dateTimePicker = null;

    public AppCompatButton scheduledTripConfirmDateBtn;

    public SATDatePageFragment() {

        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        // getSelectedDate must not return null, because toString is called on the result below.
        AbstractDateTime defaultDate = getSelectedDate();
        int minuteStepper = BuildConfigurationUtils.getConfiguration().getFeatures().getScheduleATrip().getTimeSteps();

        DateTimePickerFrag datetimePicker = new DateTimePickerFrag();

        Bundle args = new Bundle();
        args.putInt("minuteStepper", minuteStepper);
        // Joda's toString gives ISO-8601 text, so the picker receives the date as a string, not as
        // an object.
        args.putString("selectedDate", defaultDate.toString());

        datetimePicker.setArguments(args);
        datetimePicker.callback = this;
        // This field stays null until onCreate runs, and the binding's confirm handler
        // dereferences it.
        dateTimePicker = datetimePicker;
        fragmentTransaction.replace(R.id.sat_datetime_picker_container, dateTimePicker, "datetimePickerFrag");
        // commit is asynchronous, so the picker is attached after this method returns, not
        // immediately.
        fragmentTransaction.commit();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sat_date_page, container, false);
        ButterKnife.bind(this, view);
        AppUtils.trackAnalyticsEvent("sat", "sat_step_2_shown", null);
        return view;
    }


}
