/*
 * Holds one set of OAuth2 credentials in memory and saves only password-grant (customer)
 * credentials to preferences as JSON. Each sign-in method builds a token request and passes it to
 * signIn. On success, signIn turns the token response into credentials and hands them to
 * setUserCredentials before reporting success, so the saved state and listeners are updated first.
 * init restores a saved customer session once preferences exist, and it notifies no listener.
 */
package app.map;

import com.google.gson.JsonObject;
import com.melrivio.carshare.sdk.api.ApiCallback;
import com.melrivio.carshare.sdk.api.OAuth2Api;
import com.melrivio.carshare.sdk.model.vlg.VlgCredentials;
import com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

/**
 * The active credentials: a guest's or a signed-in customer's, from the OAuth2 provider. A
 * customer's are stored in the SDK's preferences and restored at the next start.
 */
public class CredentialsManager {
    public static final String CLIENT_ID = "carshare-android";
    static final String STORED_CREDENTIALS_KEY = "user_credentials";
    /**
     * Created eagerly when the class loads; every caller shares this one instance and its state.
     */
    private static final CredentialsManager INSTANCE = new CredentialsManager();

    private VlgCredentials currentCredentials;
    /**
     * A PublishSubject, so a subscriber receives only credentials set after it subscribes, never
     * the ones already current.
     */
    private final PublishSubject<VlgCredentials> activeCredentials = PublishSubject.create();

    public static CredentialsManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        // Reads preferences with no null check, so AppUtils.prefs must already be set before init
        // runs.
        String stored = AppUtils.prefs.getString(STORED_CREDENTIALS_KEY, null);
        currentCredentials = stored == null ? null : BaseApiClient.GSON.fromJson(stored, VlgCredentials.class);
    }

    /** Receives each credentials that become active, from now on. */
    public Disposable listenActiveCredential(Consumer<VlgCredentials> consumer) {
        return activeCredentials.subscribe(consumer);
    }

    public void signOut(VlgCredentials credentials) {
        // Compared by reference: an equal copy of the current credentials signs nothing out, and
        // saved credentials are removed only together with the in-memory ones.
        if (credentials != null && credentials == currentCredentials) {
            currentCredentials = null;
            AppUtils.prefs.edit().remove(STORED_CREDENTIALS_KEY).apply();
        }
    }

    public VlgCredentials getCurrentCredentials() {
        return currentCredentials;
    }

    public boolean isAuthenticatedUser() {
        return currentCredentials != null && currentCredentials.getGrantType() == VlgCredentials.GRANTTYPE.Password;
    }

    public void setUserCredentials(VlgCredentials credentials) {
        currentCredentials = credentials;
        // Password-grant credentials replace the saved JSON, and other non-null credentials, such
        // as a guest's, delete it, so a restart never restores a guest. Null changes only the
        // in-memory value. With no preferences, nothing is saved.
        if (credentials != null && credentials.getGrantType() == VlgCredentials.GRANTTYPE.Password && AppUtils.prefs != null) {
            AppUtils.prefs.edit().putString(STORED_CREDENTIALS_KEY, BaseApiClient.GSON.toJson(credentials)).apply();
        } else if (credentials != null && AppUtils.prefs != null) {
            AppUtils.prefs.edit().remove(STORED_CREDENTIALS_KEY).apply();
        }
        // Listeners hear every non-null credentials, guest or customer, even when they are the
        // same as the previous ones.
        if (credentials != null) activeCredentials.onNext(credentials);
    }

    public void signInAsGuest(ApiCallback<Void> callback) {
        signIn(VlgCredentials.GRANTTYPE.ClientCredentials, null,
                oauth2().clientCredentials("client_credentials", CLIENT_ID), callback);
    }

    /** The reCAPTCHA token and action are null where reCAPTCHA is off. */
    public void signInAsCustomer(String login, String password, String recaptchaToken, String recaptchaAction, ApiCallback<Void> callback) {
        signIn(VlgCredentials.GRANTTYPE.Password, login,
                oauth2().password("password", CLIENT_ID, login, password, recaptchaToken, recaptchaAction), callback);
    }

    /** Answers the two-factor challenge that a customer's sign-in was refused with. */
    void signInWithTwoFactorCode(String login, String challengeId, String code, ApiCallback<Void> callback) {
        signIn(VlgCredentials.GRANTTYPE.Password, login, oauth2().twoFactor(CLIENT_ID, challengeId, code), callback);
    }

    private void signIn(VlgCredentials.GRANTTYPE grantType, String login, retrofit2.Call<JsonObject> call, ApiCallback<Void> callback) {
        ApiManager.enqueue(call, new ApiCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject token) {
                // The guest grant passes a null login, and a response without refresh_token gives
                // null for it.
                setUserCredentials(new VlgCredentials(grantType, login,
                        token.get("access_token").getAsString(),
                        token.has("refresh_token") ? token.get("refresh_token").getAsString() : null));
                callback.onSuccess(null);
            }

            @Override
            public void onFailure(VlgErrorsEnum error) {
                // A failure leaves the current credentials as they were.
                callback.onFailure(error);
            }
        });
    }

    private static OAuth2Api oauth2() {
        // Builds a new client against the OAuth2 provider's base URL on every call.
        return new BaseApiClient(null, ApiEndpoints.oauth2ProviderBaseUrl).createRetrofit(null).create(OAuth2Api.class);
    }
}
