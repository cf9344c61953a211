/*
 * Handles the reply to a request for the user's scheduled bookings, made before a trip is
 * scheduled. On success it schedules the trip for the stored point, unless the fragment reports
 * that the trip limit is reached. In that case, and on failure, it shows a confirm dialog and
 * hides the loading indicator.
 */
package app.map;

import android.os.Bundle;

import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.map.MapFragment;
import com.melrivio.carshare.sdk.api.ApiCallback;
import com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum;
import com.melrivio.carshare.sdk.model.vlg.VlgScheduledBooking;

import java.util.List;

public class ScheduleTripCallback implements ApiCallback<List<VlgScheduledBooking>> {
    public final MapFragment fragment;
    public final LatLngPoint trip;

    public ScheduleTripCallback(MapFragment mapFragment, LatLngPoint point) {
        this.fragment = mapFragment;
        this.trip = point;
    }

    @Override
    public void onFailure(VlgErrorsEnum error) {
        this.fragment.hideLoading();
        // ConfirmDialog gets its settings as arguments: cancelable, an OK button, and a title and
        // a message as string resource ids. Here the message comes from the error.
        Bundle bundle = new Bundle();
        bundle.putBoolean("cancelable", true);
        bundle.putInt("positive_id", R.string.TXT_GENERAL_OK);
        bundle.putInt("message_id", error.getMessageResource());
        bundle.putInt("title_id", R.string.TXT_GENERAL_POPUPERRORTITLE);
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setArguments(bundle);
        // Both dialogs in this class use the same tag.
        AppUtils.showDialogInActivity(this.fragment.getActivity(), confirmDialog, "schedule_trip_dlg");
    }

    @Override
    public void onSuccess(List<VlgScheduledBooking> result) {
        // Under the limit, the trip is scheduled directly, and the loading indicator is not hidden
        // here.
        if(!MapFragment.hasTripLimit(this.fragment, result)) {
            this.fragment.scheduleTrip(this.trip);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("cancelable", true);
        bundle.putInt("positive_id", R.string.TXT_GENERAL_OK);
        bundle.putInt("message_id", R.string.SAT_myTrips_upcoming_inTriplimitation_text);
        bundle.putInt("title_id", R.string.SAT_myTrips_upcoming_inTriplimitation_title);
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setArguments(bundle);
        AppUtils.showDialogInActivity(this.fragment.getActivity(), confirmDialog, "schedule_trip_dlg");
        // Hidden only after the limit dialog has been shown.
        this.fragment.hideLoading();
    }
}
