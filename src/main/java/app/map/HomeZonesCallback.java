package app.map;

import com.melrivio.carshare.sdk.api.ApiCallback;
import com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum;
import com.melrivio.carshare.sdk.model.vlg.VlgHomeZone;

import java.util.List;

public class HomeZonesCallback implements ApiCallback<List<VlgHomeZone>> {
    public final EndTripCallback endTripCallback;

    public HomeZonesCallback(EndTripCallback endTripCallback) {
        this.endTripCallback = endTripCallback;
    }

    @Override
    public void onSuccess(List<VlgHomeZone> boundaries) {
        HomeZonesService.getInstance().getHomeZonesDetails(AppUtils.getCurrentCityId(), true, new HomeZonesDetailsCallback(this));
    }

    @Override
    public void onFailure(VlgErrorsEnum error) {
        // The parkings, where the car now stands, do not wait on the zones: they are loaded all the same.
        HomeZonesService.getInstance().getHomeZonesDetails(AppUtils.getCurrentCityId(), true, new HomeZonesDetailsCallback(this));
    }
}
