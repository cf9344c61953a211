package app.map;

import com.melrivio.carshare.activities.MainActivity;
import com.melrivio.carshare.sdk.api.ApiCallback;
import com.melrivio.carshare.sdk.model.vlg.VlgAgreement;
import com.melrivio.carshare.sdk.model.vlg.VlgCity;
import com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum;
import com.melrivio.carshare.sdk.model.vlg.VlgUser;

/**
 * With the user reloaded after a change of city, asks the user to accept the city's terms of use
 * unless the user accepted them after their last update.
 */
public class CityAgreementCallback implements ApiCallback<VlgUser> {
    public final MainActivity activity;
    public final String cityId;
    public final VlgCity city;

    public CityAgreementCallback(MainActivity activity, String cityId, VlgCity city) {
        this.activity = activity;
        this.cityId = cityId;
        this.city = city;
    }

    @Override
    public void onSuccess(VlgUser user) {
        if (user == null || !AppUtils.isActivityAlive(activity)) return;
        if (user.getAgreements() != null) {
            for (VlgAgreement agreement : user.getAgreements()) {
                if (agreement.getCityId().equals(cityId) && agreement.getDate().isAfter(city.getTermsOfUseUpdateDatetime())) return;
            }
        }
        activity.showTermsDialog(city);
    }

    @Override
    public void onFailure(VlgErrorsEnum error) {
        // without the user the terms are checked when a vehicle is opened
    }
}
