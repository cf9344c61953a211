package app.map;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/** Looks up the places that match a query near a point, with the platform's geocoder. */
public class LocationLookupTask extends AsyncTask<LatLng, Void, List<Address>> {
    static final int MAX_RESULTS = 5;
    static final double SEARCH_DEGREES = 0.5;
    private final String query;
    private final LocationLookupListener listener;

    public LocationLookupTask(String query, LocationLookupListener listener) {
        this.query = query;
        this.listener = listener;
    }

    @Override
    protected List<Address> doInBackground(LatLng... points) {
        LatLng near = points[0];
        try {
            return new Geocoder(AppUtils.appContext.get()).getFromLocationName(query, MAX_RESULTS,
                    near.getLatitude() - SEARCH_DEGREES, near.getLongitude() - SEARCH_DEGREES,
                    near.getLatitude() + SEARCH_DEGREES, near.getLongitude() + SEARCH_DEGREES);
        } catch (IOException e) {
            return Collections.emptyList();
        }
    }

    @Override
    protected void onPostExecute(List<Address> addresses) {
        listener.onLocationsFound(addresses);
    }
}
