package app.map;

import com.melrivio.carshare.sdk.api.ApiCallback;
import com.melrivio.carshare.sdk.model.swg.Swg2FactorAuthenticationApiError;
import com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum;

/**
 * Answers the two-factor challenge that the last customer sign-in was refused with (kept by
 * AppUtils.saveTwoFactorDetails): the right code signs the customer in and drops the challenge.
 */
public class TwoFactorService {
    private static final TwoFactorService INSTANCE = new TwoFactorService();

    public static TwoFactorService getInstance() {
        return INSTANCE;
    }

    public void twoFactorChallengeResponse(String code, String login, ApiCallback<Void> callback) {
        String stored = AppUtils.prefs.getString("two_factor_auth_details", null);
        Swg2FactorAuthenticationApiError challenge = stored == null ? null : BaseApiClient.GSON.fromJson(stored, Swg2FactorAuthenticationApiError.class);
        CredentialsManager.getInstance().signInWithTwoFactorCode(login, challenge == null ? null : challenge.getChallengeId(), code, new ApiCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                AppUtils.saveTwoFactorDetails(null);
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(VlgErrorsEnum error) {
                callback.onFailure(error);
            }
        });
    }
}
