package app.map;

import com.melrivio.carshare.sdk.api.ApiCallback;
import com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum;

import java.util.List;

public class HomeZonesCallback implements ApiCallback {
    public HomeZonesCallback(EndTripCallback endTripCallback) {
    }

    @Override
    public void onSuccess(Object data) {
        List boundaries = (List) data;
        HomeZonesService.getInstance().getHomeZonesDetails(AppUtils.getCurrentCityId(), true, new HomeZonesDetailsCallback(this));
    }

    @Override
    public void onFailure(VlgErrorsEnum error) {
    }
}
