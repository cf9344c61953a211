/*
 * Holds the city's available vehicles in a BehaviorSubject, which replays the current list to each
 * new listener. It also holds the vehicle models and options as plain lists. Each store replaces
 * the whole collection with a copy. init resets all three to empty, and emits the empty vehicle
 * list to listeners.
 */
package app.map;

import com.melrivio.carshare.sdk.model.vlg.VlgVehicle;
import com.melrivio.carshare.sdk.model.vlg.VlgVehicleModel;
import com.melrivio.carshare.sdk.model.vlg.VlgVehicleOption;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

/** The free vehicles of the city on the map, and the vehicle models and options. */
public class VehiclesManager {
    private static final VehiclesManager INSTANCE = new VehiclesManager();

    /**
     * Starting with an empty list means getAvailableVehicles and the id lookup work before the
     * first download.
     */
    private final BehaviorSubject<List<VlgVehicle>> availableVehicles = BehaviorSubject.createDefault(new ArrayList<>());
    private List<VlgVehicleModel> vehicleModels = new ArrayList<>();
    private List<VlgVehicleOption> vehicleOptions = new ArrayList<>();

    public static VehiclesManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        availableVehicles.onNext(new ArrayList<>());
        vehicleModels = new ArrayList<>();
        vehicleOptions = new ArrayList<>();
    }

    public void storeAvailableVehicles(List<VlgVehicle> vehicles) {
        // Copying the list means later changes to the caller's list don't reach listeners or
        // lookups.
        availableVehicles.onNext(new ArrayList<>(vehicles));
    }

    public Disposable listenAvailableVehicles(Consumer<List<VlgVehicle>> consumer) {
        // A subscriber gets the current list immediately, then every later store.
        return availableVehicles.subscribe(consumer);
    }

    /** The city's free vehicles as last read. */
    public List<VlgVehicle> getAvailableVehicles() {
        return availableVehicles.getValue();
    }

    public VlgVehicle getAvailableVehicleFromId(String vehicleId) {
        for (VlgVehicle vehicle : availableVehicles.getValue()) {
            // A linear search that returns the first vehicle with an equal id, or null once the
            // list is exhausted.
            if (vehicle.getId().equals(vehicleId)) return vehicle;
        }
        return null;
    }

    public void storeVehicleModels(List<VlgVehicleModel> models) {
        // Replaces the models with a copy. activeFilters reads these to find the fewest seats.
        vehicleModels = new ArrayList<>(models);
    }

    public void storeVehicleOptions(List<VlgVehicleOption> options) {
        vehicleOptions = new ArrayList<>(options);
    }

    public List<VlgVehicleModel> getVehicleModels() {
        return vehicleModels;
    }

    public List<VlgVehicleOption> getVehicleOptions() {
        return vehicleOptions;
    }
}
