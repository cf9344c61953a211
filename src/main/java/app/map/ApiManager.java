/*
 * Singleton front for the backend. Each public call builds a Retrofit Call from an API group of
 * client() and passes it to enqueue with the caller's callback. enqueue turns Retrofit's answer or
 * exception into onSuccess or onFailure, mapping failures to a VlgErrorsEnum through the two
 * errorOf methods and routing them through fail. Calls whose results other managers keep wrap the
 * callback with storing, so cities, home zones, vehicle models and options, the user and bookings
 * update that state before the caller sees the result.
 */
package app.map;

import com.google.gson.JsonObject;
import com.melrivio.carshare.sdk.api.ApiCallback;
import com.melrivio.carshare.sdk.model.swg.Swg2FactorAuthenticationApiError;
import com.melrivio.carshare.sdk.model.vlg.VlgCity;
import com.melrivio.carshare.sdk.model.vlg.VlgCredentials;
import com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum;
import com.melrivio.carshare.sdk.model.vlg.VlgHomeZone;
import com.melrivio.carshare.sdk.model.vlg.VlgJourney;
import com.melrivio.carshare.sdk.model.vlg.VlgLayer;
import com.melrivio.carshare.sdk.model.vlg.VlgPricing;
import com.melrivio.carshare.sdk.model.vlg.VlgReferralDetails;
import com.melrivio.carshare.sdk.model.vlg.VlgScheduledBooking;

import com.melrivio.carshare.sdk.model.vlg.VlgUser;
import com.melrivio.carshare.sdk.model.vlg.VlgVehicleModel;
import com.melrivio.carshare.sdk.model.vlg.VlgVehicleOption;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.List;
import org.joda.time.base.AbstractDateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The backend's calls, made with the active credentials. Each one ends on the main thread in its
 * callback, with the answer or the error that the call ended with.
 */
public class ApiManager {
    private static final ApiManager INSTANCE = new ApiManager();

    private MelrivioApiClient client;
    private VlgUser currentUser;

    public static ApiManager getInstance() {
        return INSTANCE;
    }

    /**
     * Forgets the client and the read user. The next call builds a client from the credentials
     * current at that time, and getCurrentUser returns null until getUser succeeds.
     */
    public void init() {
        client = null;
        currentUser = null;
    }

    /** The client of the active credentials, made anew when they change. */
    public MelrivioApiClient client() {
        VlgCredentials credentials = CredentialsManager.getInstance().getCurrentCredentials();
        // Credentials are compared by identity. A new object with the same content still gets a
        // new client, while two null credentials reuse the old one.
        if (client == null || client.credentials != credentials) {
            client = new MelrivioApiClient(credentials);
        }
        return client;
    }

    /** The user that the last getUser read, or null. */
    public VlgUser getCurrentUser() {
        return currentUser;
    }

    public void getCities(ApiCallback<List<VlgCity>> callback) {
        enqueue(client().cityApi.getCities(), storing(CitiesManager.getInstance()::storeCities, callback));
    }

    public void acceptCityTermsOfUse(String cityId, ApiCallback<Void> callback) {
        enqueue(client().cityApi.acceptTermsOfUse(cityId), callback);
    }

    public void getLayers(ApiCallback<List<VlgLayer>> callback) {
        enqueue(client().mappingApi.getLayers(), callback);
    }

    public void getHomeZones(ApiCallback<List<VlgHomeZone>> callback) {
        enqueue(client().zonesDetailsApi.getHomeZones(), storing(HomeZonesManager.getInstance()::storeHomeZones, callback));
    }

    public void getThemesConfigurations(ApiCallback<JsonObject> callback) {
        enqueue(client().configurationApi.getThemes(), callback);
    }

    public void getVehicleModels(String serviceType, ApiCallback<List<VlgVehicleModel>> callback) {
        enqueue(client().vehicleApi.getModels(serviceType), storing(VehiclesManager.getInstance()::storeVehicleModels, callback));
    }

    public void getVehicleOptions(String serviceType, ApiCallback<List<VlgVehicleOption>> callback) {
        enqueue(client().vehicleApi.getOptions(serviceType), storing(VehiclesManager.getInstance()::storeVehicleOptions, callback));
    }

    public void getPricingById(String pricingId, ApiCallback<VlgPricing> callback) {
        enqueue(client().pricingApi.getPricing(pricingId), callback);
    }

    public void getUser(ApiCallback<VlgUser> callback) {
        // Only a successful answer replaces currentUser; a failure leaves the last value in place.
        enqueue(client().userApi.getUser(), storing(user -> currentUser = user, callback));
    }

    /** The callback, after the answer is kept where the SDK's managers read it. */
    static <T> ApiCallback<T> storing(java.util.function.Consumer<T> store, ApiCallback<T> callback) {
        return new ApiCallback<T>() {
            @Override
            public void onSuccess(T result) {
                // The store runs first, with the body as given, which may be null; if it throws,
                // the caller's onSuccess is not reached. On failure nothing is stored, so earlier
                // values stay.
                store.accept(result);
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(VlgErrorsEnum error) {
                callback.onFailure(error);
            }
        };
    }

    public void getUserReferralDetails(ApiCallback<VlgReferralDetails> callback) {
        enqueue(client().userApi.getReferralDetails(), callback);
    }

    public void requestBooking(String vehicleId, String serviceId, String profileId, ApiCallback<VlgJourney> callback) {
        // The booked journey is not kept here. It only triggers AutoEndTripManager.refresh, which
        // reads the journey again if that manager is running.
        enqueue(client().vehicleApi.book(vehicleId, serviceId, profileId), storing(journey -> AutoEndTripManager.getInstance().refresh(), callback));
    }

    public void getCurrentJourney(double lat, double lon, ApiCallback<VlgJourney> callback) {
        enqueue(client().journeyApi.getCurrentJourney(lat, lon), callback);
    }

    public void cancelBooking(String journeyId, ApiCallback<Void> callback) {
        enqueue(client().journeyApi.cancelBooking(journeyId), callback);
    }

    public void startTrip(String journeyId, Double lat, Double lon, List<String> options, ApiCallback<Void> callback) {
        enqueue(client().journeyApi.startTrip(journeyId, lat, lon, options), callback);
    }

    public void pauseTrip(String journeyId, Double lat, Double lon, ApiCallback<Void> callback) {
        enqueue(client().journeyApi.pauseTrip(journeyId, lat, lon), callback);
    }

    public void resumeTrip(String journeyId, Double lat, Double lon, ApiCallback<Void> callback) {
        enqueue(client().journeyApi.resumeTrip(journeyId, lat, lon), callback);
    }

    public void endTrip(String journeyId, ApiCallback<Void> callback) {
        enqueue(client().journeyApi.endTrip(journeyId), callback);
    }

    public void unlockWhileInTrip(String journeyId, Double lat, Double lon, ApiCallback<Void> callback) {
        enqueue(client().journeyApi.unlock(journeyId, lat, lon), callback);
    }

    public void getAllScheduledTrips(ApiCallback<List<VlgScheduledBooking>> callback) {
        // Same endpoint as findScheduledTripByBookingId, with null where the booking id goes.
        enqueue(client().scheduledBookingApi.getScheduledBookings(null), callback);
    }

    /** The scheduled trip that became this booking, or null if the booking was not scheduled. */
    public void findScheduledTripByBookingId(String bookingId, ApiCallback<VlgScheduledBooking> callback) {
        enqueue(client().scheduledBookingApi.getScheduledBookings(bookingId), new ApiCallback<List<VlgScheduledBooking>>() {
            @Override
            public void onSuccess(List<VlgScheduledBooking> bookings) {
                // A null or empty list gives null; of several matches only the first is passed on.
                callback.onSuccess(bookings == null || bookings.isEmpty() ? null : bookings.get(0));
            }

            @Override
            public void onFailure(VlgErrorsEnum error) {
                callback.onFailure(error);
            }
        });
    }

    /** A trip scheduled to start at that date from that place. */
    public void scheduleTrip(AbstractDateTime startDate, double lat, double lon, ApiCallback<VlgScheduledBooking> callback) {
        // Joda's toString gives the date in ISO 8601 form with its offset; a null startDate throws
        // here before any request is made.
        enqueue(client().tripScheduleApi.schedule(startDate.toString(), lat, lon), callback);
    }

    public void cancelScheduledTrip(String scheduledBookingId, ApiCallback<Void> callback) {
        enqueue(client().scheduledBookingApi.cancel(scheduledBookingId), callback);
    }

    public static <T> void enqueue(Call<T> call, ApiCallback<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // isSuccessful means a 2xx code. The body may then be null, as for the Void calls.
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    fail(callback, errorOf(response));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Transport failures, where no answer came back at all, take this path and are
                // mapped by the Throwable errorOf.
                fail(callback, errorOf(t));
            }
        });
    }

    /** Network and authentication errors go to the network manager too, before the callback. */
    static void fail(ApiCallback<?> callback, VlgErrorsEnum error) {
        // The test relies on the enum's declaration order. Every constant declared up to and
        // including AUTHENTICATION_FAILED is reported, so reordering the enum changes which errors
        // reach NetworkManager.
        if (error.ordinal() <= VlgErrorsEnum.AUTHENTICATION_FAILED.ordinal()) {
            NetworkManager.getInstance().onNetworkError(error);
        }
        callback.onFailure(error);
    }

    /**
     * A refused answer's error: 401 is an authentication error, else the code that the body gives.
     * A refusal that asks for a second factor brings its challenge, which is kept for the answer.
     */
    public static VlgErrorsEnum errorOf(Response<?> response) {
        // 401 is decided before the body is read, so a second-factor challenge in a 401 body is
        // never saved.
        if (response.code() == 401) return VlgErrorsEnum.AUTHENTICATION_FAILED;
        try {
            // The error body is read once here. A missing body, a body that is not a JSON object,
            // or a code that is not a number throws a RuntimeException that is caught below; an
            // empty body parses to null.
            JsonObject body = BaseApiClient.GSON.fromJson(response.errorBody().string(), JsonObject.class);
            if (body != null && body.has("challengeId")) {
                // The challenge is saved even when a code follows, so the caller gets the code
                // while the challenge is kept through AppUtils.
                AppUtils.saveTwoFactorDetails(BaseApiClient.GSON.fromJson(body, Swg2FactorAuthenticationApiError.class));
            }
            // For example, a body of {"code": 42} gives VlgErrorsEnum.fromValue(42); a body with
            // neither field falls through to CODE_9999.
            if (body != null && body.has("code")) return VlgErrorsEnum.fromValue(body.get("code").getAsInt());
        } catch (IOException | RuntimeException ignored) {
            // an unreadable body is an unknown error
        }
        return VlgErrorsEnum.CODE_9999;
    }

    public static VlgErrorsEnum errorOf(Throwable t) {
        // Order matters: SocketTimeoutException and ConnectException are both IOExceptions, so
        // they must be tested before the general IOException case. Any other Throwable becomes
        // CODE_9999.
        if (t instanceof SocketTimeoutException) return VlgErrorsEnum.NETWORK_TIMEOUT;
        if (t instanceof ConnectException) return VlgErrorsEnum.SERVER_UNREACHABLE;
        if (t instanceof IOException) return VlgErrorsEnum.NETWORK_UNAVAILABLE;
        return VlgErrorsEnum.CODE_9999;
    }
}
