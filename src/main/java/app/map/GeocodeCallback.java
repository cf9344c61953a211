package app.map;

import com.melrivio.carshare.sat.TripsLoadCallback;

/** Shows the scheduled trip's address once it is found. */
public class GeocodeCallback implements LocationLookupListener {
    public final TripsLoadCallback callback;

    public GeocodeCallback(TripsLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAddress(String address) {
        callback.owner.scheduleLocationLbl.setText(address);
    }
}
