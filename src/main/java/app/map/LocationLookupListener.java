package app.map;

import android.location.Address;

import java.util.List;

/** Receives the places that a location lookup found. */
public interface LocationLookupListener {
    void onLocationsFound(List<Address> addresses);
}
