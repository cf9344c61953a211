package app.map;

import com.melrivio.carshare.sdk.api.ApiCallback;

/** Sends the PIN that the app made to the signed-in user's phone, through the backend's text messages. */
public class PinCodeService {
    private static final PinCodeService INSTANCE = new PinCodeService();

    public static PinCodeService getInstance() {
        return INSTANCE;
    }

    public void sendPinCode(String pin, ApiCallback<Void> callback) {
        ApiManager.enqueue(ApiManager.getInstance().client().userApi.sendPinCode(pin), callback);
    }
}
