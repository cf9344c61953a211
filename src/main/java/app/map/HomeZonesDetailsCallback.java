package app.map;

import com.melrivio.carshare.sdk.api.ApiCallback;
import com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum;
import com.melrivio.carshare.sdk.model.vlg.VlgParking;

import java.util.List;

/** With the city's parkings loaded again after a trip, the screens showing the city refresh. */
public class HomeZonesDetailsCallback implements ApiCallback<List<VlgParking>> {
    public final HomeZonesCallback homeZonesCallback;

    public HomeZonesDetailsCallback(HomeZonesCallback homeZonesCallback) {
        this.homeZonesCallback = homeZonesCallback;
    }

    @Override
    public void onSuccess(List<VlgParking> parkings) {
        SelectedCityStore.INSTANCE.refresh();
    }

    @Override
    public void onFailure(VlgErrorsEnum error) {
        // the parkings shown stay those loaded before the trip
    }
}
