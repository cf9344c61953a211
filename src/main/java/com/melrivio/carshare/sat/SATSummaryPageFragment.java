/*
 * Summary step of the scheduling flow. Each time its view is created it sends the step-three
 * analytics event and binds the confirm button. It then embeds a ScheduleTripSummaryFragment built
 * from the date and address already stored in the inherited scheduleData. The generated binding
 * handles the confirm button's check and the submission.
 */
package com.melrivio.carshare.sat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.ButterKnife;

import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.fragments.ScheduleTripSummaryFragment;

import app.map.AppUtils;
import app.BaseFragment;
import androidx.fragment.app.FragmentTransaction;

import org.joda.time.base.AbstractDateTime;

public class SATSummaryPageFragment extends BaseFragment {

    public ScheduleTripSummaryFragment summaryFragment = null;

    public AppCompatButton scheduledTripConfirmSummaryBtn;

    public SATSummaryPageFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_sat_summary_page, container, false);
        AppUtils.trackAnalyticsEvent("sat", "sat_step_3_shown", null);
        ButterKnife.bind(this, view);
        // A new summary fragment takes the place of any earlier one each time this view is created.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        // scheduleData.date must be set by now, for example by the date page's confirm handler. A
        // null date throws at toString below.
        AbstractDateTime date = scheduleData.date;
        String address = scheduleData.address;
        ScheduleTripSummaryFragment summaryFragment = new ScheduleTripSummaryFragment();

        Bundle args = new Bundle();
        // The date is passed as Joda's ISO-8601 text. The address is passed as is, even if null.
        args.putString("date", date.toString());
        args.putString("address", address);

        summaryFragment.setArguments(args);
        this.summaryFragment = summaryFragment;
        // No tag is given, so the embedded summary is reachable later only through the
        // summaryFragment field.
        fragmentTransaction.replace(R.id.sat_summary_container, this.summaryFragment);
        fragmentTransaction.commit();

        return view;
    }


}
