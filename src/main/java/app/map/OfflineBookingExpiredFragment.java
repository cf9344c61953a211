package app.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.melrivio.carshare.ff.helloscoot.prod.R;
import com.melrivio.carshare.offline.EllipsisFragment;

/** The offline screen once the booking has expired: it waits for the network to book again. */
public class OfflineBookingExpiredFragment extends EllipsisFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.offline_booking_expired_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }
}
