package app.map;

import com.melrivio.carshare.sdk.api.ApiCallback;
import com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum;

/** With the city's parkings loaded again after a trip, the screens showing the city refresh. */
public class HomeZonesDetailsCallback implements ApiCallback {
    public final HomeZonesCallback homeZonesCallback;

    public HomeZonesDetailsCallback(HomeZonesCallback homeZonesCallback) {
        this.homeZonesCallback = homeZonesCallback;
    }

    @Override
    public void onSuccess(Object parkings) {
        SelectedCityStore.INSTANCE.refresh();
    }

    @Override
    public void onFailure(VlgErrorsEnum error) {
        // the parkings shown stay those loaded before the trip
    }
}
