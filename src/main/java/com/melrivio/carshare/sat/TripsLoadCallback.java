/*
 * Handles the response to SATFragment's request for all scheduled trips. It takes the first
 * booking in list order that reports itself upcoming, stores it on the fragment, shows its date
 * and details, and starts a reverse-geocode lookup of its position. When no upcoming booking
 * exists it shows the empty label, and it enables the schedule button unless the last state is
 * IN_TRIP, ON_BOOK or ON_STOP_OVER. Failures change nothing.
 */
package com.melrivio.carshare.sat;

import android.view.View;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.sdk.MelrivioSdkManager;
import com.melrivio.carshare.sdk.api.ApiCallback;
import com.melrivio.carshare.sdk.managers.StatesMgr;
import com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum;
import com.melrivio.carshare.sdk.model.vlg.VlgScheduledBooking;

import java.util.List;

import app.map.AppUtils;
import app.map.GeocodeCallback;

import org.joda.time.format.DateTimeFormat;

public class TripsLoadCallback implements ApiCallback<List<VlgScheduledBooking>> {
    public final SATFragment owner;

    public TripsLoadCallback(SATFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(List<VlgScheduledBooking> scheduledTrips) {

        // Reset first so a booking from an earlier load does not survive when the new list has
        // none. The null check below relies on this.
        owner.scheduledBooking = null;
        //get first future scheduled trip
        if(scheduledTrips != null){
            for(final VlgScheduledBooking booking : scheduledTrips){
                //display trip info
                if(booking.isUpcoming()){
                    owner.scheduledBooking = booking;
                    owner.noResultLbl.setVisibility(View.GONE);
                    owner.scheduleDetailsLayout.setVisibility(View.VISIBLE);
                    owner.upcomingLimitationLbl.setVisibility(View.VISIBLE);

                    // While an upcoming trip is shown the button stays disabled. Only the empty
                    // branch below enables it.
                    owner.scheduleATripBtn.setEnabled(false);
                    owner.scheduleATripBtn.setActivated(false);

                    // Formatted with Joda's medium date-time style for the default locale.
                    owner.scheduleDateLbl.setText(owner.scheduledBooking.getStartDate().toString(DateTimeFormat.mediumDateTime()));
                    // The lookup uses the booking's coordinates and the app's language string, and
                    // passes this callback to GeocodeCallback.
                    AppUtils.startLocationLookup( new LatLng(booking.getLatitude(), booking.getLongitude()), owner.getString(R.string.language), new GeocodeCallback(this));
                    // Stops at the first match, so later upcoming bookings in the list are never
                    // shown.
                    break;
                }
            }
        }

        //display default
        if(owner.scheduledBooking == null){
            owner.noResultLbl.setVisibility(View.VISIBLE);
            owner.scheduleDetailsLayout.setVisibility(View.GONE);
            owner.upcomingLimitationLbl.setVisibility(View.GONE);

            // The button is enabled only if the last status is none of the three. For example, a
            // status of ON_BOOK fails the second test and leaves the button disabled from
            // onResume.
            if(!MelrivioSdkManager.States_Mgr.getLastStatus().equals(StatesMgr.StateEnum.IN_TRIP) &&
                    !MelrivioSdkManager.States_Mgr.getLastStatus().equals(StatesMgr.StateEnum.ON_BOOK) &&
                    !MelrivioSdkManager.States_Mgr.getLastStatus().equals(StatesMgr.StateEnum.ON_STOP_OVER)){
                owner.scheduleATripBtn.setEnabled(true);
                owner.scheduleATripBtn.setActivated(true);
            }
        }

    }

    @Override
    public void onFailure(VlgErrorsEnum error) {

    }

}
