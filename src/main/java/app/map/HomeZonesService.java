/*
 * Fetches a city's parkings through the API client, stores them under the city id, then passes
 * them on to the caller's callback.
 */
package app.map;

import com.melrivio.carshare.sdk.api.ApiCallback;
import com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum;
import com.melrivio.carshare.sdk.model.vlg.VlgParking;

import java.util.List;

/** Loads a city's parkings (its stations where the service is station-based) into the parkings' store. */
public final class HomeZonesService {
    private static final HomeZonesService INSTANCE = new HomeZonesService();

    public static HomeZonesService getInstance() {
        return INSTANCE;
    }

    public void getHomeZonesDetails(String cityId, boolean stationBased, ApiCallback<List<VlgParking>> callback) {
        ApiManager.enqueue(ApiManager.getInstance().client().availableVehiclesApi.getParkings(cityId), new ApiCallback<List<VlgParking>>() {
            @Override
            public void onSuccess(List<VlgParking> parkings) {
                // Stored before the callback runs, so code in the callback that reads the parkings
                // manager already finds this city's new list.
                ParkingsManager.getInstance().storeParkings(cityId, parkings);
                callback.onSuccess(parkings);
            }

            @Override
            public void onFailure(VlgErrorsEnum error) {
                // On failure nothing is stored, and the error reaches the caller unchanged.
                callback.onFailure(error);
            }
        });
    }
}
