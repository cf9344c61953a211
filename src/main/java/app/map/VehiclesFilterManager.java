/*
 * Holds the user's chosen vehicle filters in a BehaviorSubject. Each edit clones the current
 * filter, changes the clone and emits it, so the held value is never changed in place.
 * filteredVehicles joins the available vehicles from VehiclesManager with the filters: a new
 * vehicle list or a new filter produces a fresh list of passing vehicles. That list is also cached
 * in lastVehicles for the nearest-vehicle search. Parkings are filtered against the same rules,
 * using the vehicles currently available.
 */
package app.map;

import android.location.Location;

import com.melrivio.carshare.config.BuildConfigurationUtils;
import com.melrivio.carshare.sdk.model.vlg.VlgEnergyTypeEnum;
import com.melrivio.carshare.sdk.model.vlg.VlgFilter;
import com.melrivio.carshare.sdk.model.vlg.VlgParking;
import com.melrivio.carshare.sdk.model.vlg.VlgVehicle;
import com.melrivio.carshare.sdk.model.vlg.VlgVehicleModel;
import com.melrivio.carshare.sdk.model.vlg.VlgVehicleOption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

/** The filters that the user chose, and the free vehicles that pass them. */
public class VehiclesFilterManager {
    private static final VehiclesFilterManager INSTANCE = new VehiclesFilterManager();

    /**
     * Starting with a default filter means getSelectedFilters is not null before any choice is
     * made, and a new subscriber gets the current filter at once.
     */
    private final BehaviorSubject<VlgFilter> filters = BehaviorSubject.createDefault(new VlgFilter());
    /**
     * This is filled only as a side effect of filteredVehicles while something listens. Until then
     * it is empty.
     */
    private List<VlgVehicle> lastVehicles = new ArrayList<>();

    public static VehiclesFilterManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        // Emitting a fresh default filter clears all choices, and every listener refilters.
        filters.onNext(new VlgFilter());
    }

    public VlgFilter getSelectedFilters() {
        return filters.getValue();
    }

    public void setSelectedFilters(VlgFilter filter) {
        // Storing a clone means later edits to the caller's object don't silently change the held
        // filter without an emission.
        filters.onNext(filter.clone());
    }

    private void change(java.util.function.Consumer<VlgFilter> edit) {
        VlgFilter filter = getSelectedFilters().clone();
        edit.accept(filter);
        filters.onNext(filter);
    }

    public void applyEnergyLevel(int minEnergyLevel) {
        change(filter -> filter.setMinEnergyLevel(minEnergyLevel));
    }

    public void applySeats(int minSeats) {
        change(filter -> filter.setMinSeats(minSeats));
    }

    /**
     * Calling this with no arguments clears the list, which removes the energy-type restriction.
     */
    public void applyEnergyType(VlgEnergyTypeEnum... energyTypes) {
        change(filter -> {
            filter.getEnergyTypes().clear();
            filter.getEnergyTypes().addAll(Arrays.asList(energyTypes));
        });
    }

    public void applyModels(VlgVehicleModel... models) {
        change(filter -> {
            filter.getModelsId().clear();
            for (VlgVehicleModel model : models) filter.getModelsId().add(model.getId());
        });
    }

    public void applyOptions(VlgVehicleOption... options) {
        change(filter -> {
            filter.getOptionsId().clear();
            for (VlgVehicleOption option : options) filter.getOptionsId().add(option.getId());
        });
    }

    /** How many filters restrict the vehicles: a minimum of seats restricts above the fewest seats of the models. */
    public static int activeFilters(VlgFilter filter) {
        int active = filter.getMinEnergyLevel() > 0 ? 1 : 0;
        int fewestSeats = Integer.MAX_VALUE;
        // For example, models with 4 and 5 seats give a fewest of 4. A minimum of 4 then does not
        // count as a filter, but 5 does. With no model reporting seats, the fewest stays at
        // Integer.MAX_VALUE and the seat filter never counts.
        for (VlgVehicleModel model : VehiclesManager.getInstance().getVehicleModels()) {
            if (model.getSeats() != null) fewestSeats = Math.min(fewestSeats, model.getSeats());
        }
        if (filter.getMinSeats() > fewestSeats) active++;
        if (!filter.getEnergyTypes().isEmpty()) active++;
        if (!filter.getModelsId().isEmpty()) active++;
        if (!filter.getOptionsId().isEmpty()) active++;
        return active;
    }

    /**
     * Whether the vehicle passes every filter. Its energy level is a percentage, or where the
     * configuration shows autonomy instead, its range in km, compared in the configured unit.
     */
    public static boolean passes(VlgFilter filter, VlgVehicle vehicle) {
        VlgVehicleModel model = vehicle.getModel();
        // A vehicle without an energy level passes this check, and a model without a seat count
        // passes the next one.
        if (vehicle.getEnergyLevel() != null && energyLevel(vehicle) < filter.getMinEnergyLevel()) return false;
        if (model.getSeats() != null && model.getSeats() < filter.getMinSeats()) return false;
        // An empty energy-type or model list means no restriction.
        if (!filter.getEnergyTypes().isEmpty() && !filter.getEnergyTypes().contains(model.getEnergyType())) return false;
        if (!filter.getModelsId().isEmpty() && !filter.getModelsId().contains(model.getId())) return false;
        // The vehicle must carry every selected option, not just one of them. For example,
        // selected ids 2 and 5 reject a vehicle that has only option 2.
        for (Integer optionId : filter.getOptionsId()) {
            boolean found = false;
            for (VlgVehicleOption option : vehicle.getOptions()) found |= option.getId().equals(optionId);
            if (!found) return false;
        }
        return true;
    }

    private static double energyLevel(VlgVehicle vehicle) {
        if (!BuildConfigurationUtils.getConfiguration().getFeatures().getAutonomyInsteadOfEnergyLevel()) return vehicle.getEnergyLevel();
        // The energy level is multiplied by 1000 and formatted by AutonomyFormatter. The text is
        // then parsed back so that it compares with the filter's minimum in the configured unit.
        return Double.parseDouble(AutonomyFormatter.format(vehicle.getEnergyLevel() * 1000));
    }

    /** A copy of the parking that holds only its free vehicles that pass the filters. */
    public List<VlgParking> applyToParking(List<VlgParking> parkings) {
        List<VlgParking> filtered = new ArrayList<>();
        // Produces one filtered copy per parking, in the input order.
        for (VlgParking parking : parkings) filtered.add(applyToParking(parking));
        return filtered;
    }

    public VlgParking applyToParking(VlgParking parking) {
        // The Gson round trip makes a separate copy, so removing ids never alters the parking that
        // was passed in.
        VlgParking filtered = BaseApiClient.GSON.fromJson(BaseApiClient.GSON.toJson(parking), VlgParking.class);
        filtered.getVehicleIds().removeIf(vehicleId -> {
            VlgVehicle vehicle = VehiclesManager.getInstance().getAvailableVehicleFromId(vehicleId);
            // Ids not found among the available vehicles are dropped too, not only those that fail
            // the filters.
            return vehicle == null || !passes(getSelectedFilters(), vehicle);
        });
        return filtered;
    }

    /** The vehicle that passes the filters nearest to the position, or null. */
    public VlgVehicle getNearestAvailableVehicle(double lat, double lon) {
        VlgVehicle nearest = null;
        // If lastVehicles is empty, no distance is ever smaller, and the result stays null.
        float nearestMeters = Float.MAX_VALUE;
        float[] meters = new float[1];
        for (VlgVehicle vehicle : lastVehicles) {
            Location.distanceBetween(lat, lon, vehicle.getLat(), vehicle.getLon(), meters);
            // The comparison is strict, so among equal distances the first vehicle in the list is
            // kept.
            if (meters[0] < nearestMeters) {
                nearest = vehicle;
                nearestMeters = meters[0];
            }
        }
        return nearest;
    }

    private Observable<List<VlgVehicle>> filteredVehicles() {
        // Disposing this stream disposes the subscription to the available vehicles. switchMap
        // drops the filter subscription of the previous list. Because the filter subject replays
        // its latest value, each new list is filtered at once, and each filter change refilters
        // the current list.
        return Observable.<List<VlgVehicle>>create(emitter -> emitter.setDisposable(
                VehiclesManager.getInstance().listenAvailableVehicles(emitter::onNext)))
                .switchMap(vehicles -> filters.map(filter -> {
                    List<VlgVehicle> passing = new ArrayList<>();
                    for (VlgVehicle vehicle : vehicles) {
                        if (passes(filter, vehicle)) passing.add(vehicle);
                    }
                    // Each listener's stream writes this field, so it always holds the most
                    // recently computed list.
                    lastVehicles = passing;
                    return passing;
                }));
    }

    public List<VlgVehicle> getLastVehiclesList() {
        return lastVehicles;
    }

    public Disposable listenFilteredVehicles(Consumer<List<VlgVehicle>> consumer) {
        return filteredVehicles().subscribe(consumer);
    }

    public Disposable listenFilteredVehiclesCount(Consumer<Integer> consumer) {
        return filteredVehicles().map(List::size).subscribe(consumer);
    }

    public Disposable listenActiveFiltersNumber(Consumer<Integer> consumer) {
        // The count is recomputed only when the filters change. Models stored later are not
        // reflected until the next filter emission.
        return filters.map(VehiclesFilterManager::activeFilters).subscribe(consumer);
    }
}
