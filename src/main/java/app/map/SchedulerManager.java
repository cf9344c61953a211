/*
 * Runs a repeating tick on the main looper that, while the map is active, refreshes the journey
 * and reloads the current city's free vehicles and parkings. startScheduler and stopScheduler
 * control the loop, and setActive and setMapStatus decide what each tick does. init has to be
 * called first, because the handler is created there. Failed requests are ignored, so the data
 * already stored stays until a later tick succeeds.
 */
package app.map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melrivio.carshare.sdk.api.ApiCallback;
import com.melrivio.carshare.sdk.model.vlg.VlgErrorsEnum;
import com.melrivio.carshare.sdk.model.vlg.VlgParking;
import com.melrivio.carshare.sdk.model.vlg.VlgVehicle;

import java.util.ArrayList;
import java.util.List;

/**
 * Refreshes the journey, and the free vehicles and parkings of the city on the map, every
 * REFRESH_MS while it runs (the app is in the foreground) and the map is active.
 */
public class SchedulerManager {
    static final long REFRESH_MS = 15000;
    private static final SchedulerManager INSTANCE = new SchedulerManager();

    private Handler handler;
    private boolean running;
    private boolean active;
    private String cityId = SelectedCityStore.NO_CITY;
    private boolean allCities;
    private boolean showVehiclesInTrip;
    /**
     * A single Runnable instance, so removeCallbacks can find and cancel the pending tick.
     */
    private final Runnable tick = this::tick;

    public static SchedulerManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        handler = new Handler(Looper.getMainLooper());
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public void startScheduler() {
        if (running) return;
        running = true;
        // The first tick runs as soon as the looper reaches it, and each tick then schedules the
        // next one.
        handler.post(tick);
    }

    public void stopScheduler() {
        running = false;
        // The handler is null when init was never called.
        if (handler != null) handler.removeCallbacks(tick);
    }

    public void setActive(boolean active) {
        this.active = active;
        if (active && running) {
            // Cancelling the pending tick before posting keeps a single loop and refreshes
            // immediately; the next refresh then comes REFRESH_MS later.
            handler.removeCallbacks(tick);
            handler.post(tick);
        }
    }

    /** The city on the map ("-1" for none), whether all cities are shown, and whether free vehicles are during a trip. */
    public void setMapStatus(String cityId, boolean allCities, boolean showVehiclesInTrip) {
        this.cityId = cityId;
        this.allCities = allCities;
        this.showVehiclesInTrip = showVehiclesInTrip;
        // Passing the current flag again triggers an immediate refresh with the new status when
        // the scheduler is running and active.
        setActive(active);
    }

    private void tick() {
        if (!running) return;
        if (active) {
            AutoEndTripManager.getInstance().refresh();
            refreshCity();
        }
        // Rescheduled even while inactive, so the loop keeps going and resumes refreshing as soon
        // as the map becomes active.
        handler.postDelayed(tick, REFRESH_MS);
    }

    private void refreshCity() {
        // With all cities shown or no city chosen, the vehicle list is emptied and parkings are
        // not requested.
        if (allCities || SelectedCityStore.NO_CITY.equals(cityId)) {
            VehiclesManager.getInstance().storeAvailableVehicles(new ArrayList<>());
            return;
        }
        // Captured so the parkings are stored under the city that was requested, even if cityId
        // changes before the response arrives.
        String city = cityId;
        MelrivioApiClient client = ApiManager.getInstance().client();
        // During a trip, free vehicles are loaded only when they are to be shown; otherwise the
        // list is emptied.
        if (showVehiclesInTrip || !AutoEndTripManager.getInstance().getJourney().isInTrip()) {
            ApiManager.enqueue(client.availableVehiclesApi.getAvailableVehicles(city), new ApiCallback<List<VlgVehicle>>() {
                @Override
                public void onSuccess(List<VlgVehicle> vehicles) {
                    VehiclesManager.getInstance().storeAvailableVehicles(vehicles);
                }

                @Override
                public void onFailure(VlgErrorsEnum error) {
                }
            });
        } else {
            VehiclesManager.getInstance().storeAvailableVehicles(new ArrayList<>());
        }
        ApiManager.enqueue(client.availableVehiclesApi.getParkings(city), new ApiCallback<List<VlgParking>>() {
            @Override
            public void onSuccess(List<VlgParking> parkings) {
                ParkingsManager.getInstance().storeParkings(city, parkings);
            }

            @Override
            public void onFailure(VlgErrorsEnum error) {
            }
        });
    }
}
