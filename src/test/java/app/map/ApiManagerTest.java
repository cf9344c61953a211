/*
 * Robolectric tests that drive the SDK's singletons against the backend that BackendRule provides.
 * call and ok turn callback requests into blocking ones: each request gets a Result as its
 * callback, and waitFor polls until that result is marked done. Vehicle lists come through the
 * scheduler: the test sets Paris on the map, starts and activates the scheduler, waits for the
 * data, then stops it. Before each test, the credentials are cleared and the API is initialised
 * again, so every test starts signed out.
 */
package app.map;

import static com.melrivio.carshare.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.melrivio.carshare.BackendRule;
import com.melrivio.carshare.sdk.api.ApiCallback;
import com.melrivio.carshare.sdk.model.vlg.VlgCity;
import com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum;
import com.melrivio.carshare.sdk.model.vlg.VlgVehicle;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import io.reactivex.disposables.Disposable;

@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {
    @Rule
    public final BackendRule backend = new BackendRule();
    /**
     * Both are shared singletons, so any state they hold carries from one test to the next unless
     * it is reset.
     */
    private final ApiManager api = ApiManager.getInstance();
    private final CredentialsManager credentials = CredentialsManager.getInstance();

    /** The end of one call: its answer, or the error that it ended with. */
    public static final class Result<T> implements ApiCallback<T> {
        /**
         * Set after the value or the error in both callbacks, because call stops waiting as soon
         * as this is true.
         */
        boolean done;
        public T value;
        public VlgErrorsEnum error;

        @Override
        public void onSuccess(T result) {
            value = result;
            done = true;
        }

        @Override
        public void onFailure(VlgErrorsEnum e) {
            error = e;
            done = true;
        }
    }

    public static <T> Result<T> call(Consumer<ApiCallback<T>> request) {
        Result<T> result = new Result<>();
        request.accept(result);
        // Blocks until either callback has fired; the caller then reads value or error.
        waitFor(() -> result.done);
        return result;
    }

    public static <T> T ok(Consumer<ApiCallback<T>> request) {
        Result<T> result = call(request);
        // Fails the test if the call ended in an error. A success with a null value still passes
        // and returns null.
        assertEquals(null, result.error);
        return result.value;
    }

    /** A guest's download of Paris's models, options, free vehicles and parkings, as the map gets them. */
    public static void loadParisAsGuest() {
        ok(CredentialsManager.getInstance()::signInAsGuest);
        ok(cb -> ApiManager.getInstance().getVehicleModels("FREE_FLOATING", (ApiCallback) cb));
        ok(cb -> ApiManager.getInstance().getVehicleOptions("FREE_FLOATING", (ApiCallback) cb));
        SchedulerManager scheduler = SchedulerManager.getInstance();
        // Uses the same city and flags as freeVehicleIds, so both download Paris's data.
        scheduler.setMapStatus("paris", false, true);
        scheduler.startScheduler();
        scheduler.setActive(true);
        // Waits until both managers hold a vehicle and a parking that the backend serves, so the
        // Paris refresh has landed before the scheduler stops.
        waitFor(() -> VehiclesManager.getInstance().getAvailableVehicleFromId("v1") != null
                && ParkingsManager.getInstance().getParkingFromId("pk-bastille") != null);
        scheduler.stopScheduler();
    }

    @Before
    public void pointTheSdkAtTheBackend() throws Exception {
        // Clearing the credentials and running init again before each test keeps one test's
        // sign-in from leaking into the next.
        credentials.setUserCredentials(null);
        api.init();
    }

    /** The free vehicles of Paris, as the map receives them from the scheduler's refresh. */
    private List<String> freeVehicleIds() {
        List<List<VlgVehicle>> received = new ArrayList<>();
        SchedulerManager scheduler = SchedulerManager.getInstance();
        scheduler.setMapStatus("paris", false, true);
        // Listening starts before the scheduler, so its first refresh can't be missed. The clear
        // below drops any list delivered on subscribing, so only the refresh started here counts.
        Disposable listening = VehiclesManager.getInstance().listenAvailableVehicles(received::add);
        received.clear();
        scheduler.startScheduler();
        scheduler.setActive(true);
        waitFor(() -> !received.isEmpty());
        scheduler.stopScheduler();
        // Disposing the subscription stops further lists from being added; the ids are then read
        // from the first list received.
        listening.dispose();
        List<String> ids = new ArrayList<>();
        for (VlgVehicle vehicle : received.get(0)) {
            ids.add(vehicle.getId());
        }
        return ids;
    }

    @Test
    public void aGuestTokenDownloadsTheCitiesAndVehicles() {
        // A guest sign-in succeeds but doesn't count as an authenticated user, and the last
        // assertion relies on this: getUser then fails with AUTHENTICATION_FAILED.
        this.<Void>ok(credentials::signInAsGuest);
        assertFalse(credentials.isAuthenticatedUser());

        List<VlgCity> cities = ok(api::getCities);
        assertEquals("paris", cities.get(0).getId());
        // Compared with a 1e-9 tolerance because the latitude is a double.
        assertEquals(48.8566, cities.get(0).getPosition().getLat(), 1e-9);
        assertEquals(3, this.<List<?>>ok(cb -> api.getVehicleModels("FREE_FLOATING", (ApiCallback) cb)).size());
        assertEquals(3, this.<List<?>>ok(cb -> api.getVehicleOptions("FREE_FLOATING", (ApiCallback) cb)).size());
        assertEquals(5, freeVehicleIds().size());
        assertEquals(VlgErrorsEnum.AUTHENTICATION_FAILED, call(api::getUser).error);
    }
}
