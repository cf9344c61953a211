/*
 * Shows the user's first upcoming scheduled trip, if there is one, and offers either to cancel it
 * or to schedule a new one. On each onResume the details, empty and limitation views are hidden,
 * the schedule button is disabled and all scheduled trips are requested. TripsLoadCallback then
 * sets scheduledBooking and shows the matching views. Cancelling goes through a ConfirmDialog
 * whose positive click calls the cancel API and reloads on success. Scheduling a new trip finishes
 * the hosting activity and opens the schedule-trip bottom sheet through MainActivity's static
 * members.
 */
package com.melrivio.carshare.sat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.melrivio.carshare.activities.MainActivity;
import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.fragments.BottomSheetScheduleTripFragment;
import com.melrivio.carshare.map.MapFragment;
import com.melrivio.carshare.sdk.MelrivioSdkManager;
import com.melrivio.carshare.sdk.api.ApiCallback;
import com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum;
import com.melrivio.carshare.sdk.model.vlg.VlgScheduledBooking;

import app.map.AppUtils;
import app.map.BuilderBase;
import app.map.ConfirmDialog;
import androidx.fragment.app.FragmentManager;

public class SATFragment extends Fragment implements ConfirmDialog.Listener {

    /**
     * Holds the upcoming booking chosen by TripsLoadCallback, or null. The cancel dialog opens
     * only while this is set, and the positive click cancels by its id.
     */
    public VlgScheduledBooking scheduledBooking = null;

    public AppCompatTextView upcomingLimitationLbl;

    public AppCompatTextView noResultLbl;

    public AppCompatTextView scheduleNoticeLbl;

    public AppCompatTextView scheduleDateLbl;

    public AppCompatTextView scheduleLocationLbl;

    public Button scheduledTripCancelBtn;

    public Button scheduleATripBtn;

    public View scheduleDetailsLayout;


    //fragment life cycle methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_schedule_trip, container, false);
        ButterKnife.bind(this, view);
        scheduleLocationLbl.setText("");
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Every resume starts from a locked, empty state. Only TripsLoadCallback re-enables the
        // button, when no upcoming trip exists and the user is not in a trip, booking or
        // stop-over.
        scheduleATripBtn.setEnabled(false);
        scheduleATripBtn.setActivated(false);


        noResultLbl.setVisibility(View.GONE);
        scheduleDetailsLayout.setVisibility(View.GONE);
        upcomingLimitationLbl.setVisibility(View.GONE);
        // The request is asynchronous, so the views stay hidden until the callback arrives. On
        // failure they stay hidden and the button stays disabled.
        loadScheduledTrips();
    }

    public final void loadScheduledTrips() {
        // Each load creates a new TripsLoadCallback that writes directly into this fragment's
        // fields and views.
        MelrivioSdkManager.Api_Mgr.getAllScheduledTrips(new TripsLoadCallback(this));
    }


    //user actions

    public void onScheduleTripClick(){
        AppUtils.trackAnalyticsEvent("sat", "sat_opened_from_button_in_my_trips", null);
        // The activity is finished first. The rest of the method uses only MainActivity's static
        // bottom sheet behaviour and fragment manager, not this fragment's activity.
        getActivity().finish();

        MainActivity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        //put bottomsheet fragment to display SAT
        FragmentManager fragmentManager = MainActivity.fragmentManager;
        BuilderBase.Builder builder = new BottomSheetScheduleTripFragment.Builder();
        Fragment bottomSheetScheduleTripFragment = new BottomSheetScheduleTripFragment();
        bottomSheetScheduleTripFragment.setArguments(builder.args);
        // Added under the tag "bottom_sat" in the bottom_sheet container, with the args of a newly
        // created Builder.
        AppUtils.addFragment(fragmentManager, bottomSheetScheduleTripFragment, "bottom_sat", R.id.bottom_sheet);

        // Map interaction is re-enabled only when the hosted content is a MapFragment. Any other
        // fragment there is left untouched.
        Fragment mapFragment = MainActivity.fragmentManager.findFragmentById(R.id.hosted_content);
        if(mapFragment instanceof MapFragment){
            ((MapFragment) mapFragment).enableMapInteraction();
        }
    }

    @Override
    public void onDialogNegativeClick(Bundle dialogArgs, String dialogTag) {
        // Tags are compared case-insensitively. A negative click only records analytics and keeps
        // the booking.
        if(dialogTag.equalsIgnoreCase("schedule_trip_cancel_dlg")) {
            AppUtils.trackAnalyticsEvent("sat", "sat_cancel_booking_alert_cancel_button_clicked", null);
        }
    }


    @Override
    public void onDialogPositiveClick(Bundle dialogArgs, String dialogTag) {
        if(dialogTag.equalsIgnoreCase("schedule_trip_cancel_dlg")) {
            AppUtils.trackAnalyticsEvent("sat", "sat_cancel_booking_alert_confirm_button_clicked", null);
            // Cancels the booking that was loaded when the cancel button was tapped. The button
            // opens the dialog only while that booking is non-null.
            MelrivioSdkManager.Api_Mgr.cancelScheduledTrip(scheduledBooking.getId(), new ApiCallback<Void>() {
                @Override
                public void onSuccess(Void result) {
                    // Reloading, rather than editing the views directly, lets TripsLoadCallback
                    // decide again which trip is shown and whether scheduling is allowed.
                    loadScheduledTrips();
                }

                @Override
                public void onFailure(VlgErrorsEnum error) {
                    // need to check to know which type of errors
                }
            });
        }
    }

    /**
     * Neutral clicks are ignored for every dialog tag.
     */
    @Override
    public void onDialogNeutral(Bundle dialogArgs, String dialogTag) {

    }

}
