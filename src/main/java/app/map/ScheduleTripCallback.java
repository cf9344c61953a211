package app.map;

import android.os.Bundle;

import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.map.MapFragment;
import com.melrivio.carshare.sdk.api.ApiCallback;
import com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum;

import java.util.List;

public class ScheduleTripCallback implements ApiCallback {
    public final MapFragment fragment;
    public final LatLngPoint trip;

    public ScheduleTripCallback(MapFragment mapFragment, LatLngPoint point) {
        this.fragment = mapFragment;
        this.trip = point;
    }

    @Override
    public void onFailure(VlgErrorsEnum error) {
        MapFragment mapFragment = this.fragment;
        mapFragment.hideLoading();
        Bundle bundle = new Bundle();
        bundle.putBoolean("cancelable", true);
        bundle.putInt("positive_id", R.string.TXT_GENERAL_OK);
        bundle.putInt("message_id", error.getMessageResource());
        bundle.putInt("title_id", R.string.TXT_GENERAL_POPUPERRORTITLE);
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setArguments(bundle);
        AppUtils.showDialogInActivity(mapFragment.getActivity(), confirmDialog, "schedule_trip_dlg");
    }

    @Override
    public void onSuccess(Object result) {
        if(!MapFragment.hasTripLimit(this.fragment, ((List)result))) {
            MapFragment mapFragment = this.fragment;
            mapFragment.scheduleTrip(this.trip);
            return;
        }
        MapFragment mapFragment = this.fragment;
        Bundle bundle = new Bundle();
        bundle.putBoolean("cancelable", true);
        bundle.putInt("positive_id", R.string.TXT_GENERAL_OK);
        bundle.putInt("message_id", R.string.SAT_myTrips_upcoming_inTriplimitation_text);
        bundle.putInt("title_id", R.string.SAT_myTrips_upcoming_inTriplimitation_title);
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setArguments(bundle);
        AppUtils.showDialogInActivity(mapFragment.getActivity(), confirmDialog, "schedule_trip_dlg");
        mapFragment.hideLoading();
    }
}
